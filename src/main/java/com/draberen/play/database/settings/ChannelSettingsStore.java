/*
 * A thin ViewModel over the channel settings DAO. Every call reads or writes synchronously on the
 * caller's thread, which the database permits because it allows main-thread queries.
 */
package com.draberen.play.database.settings;

import androidx.lifecycle.ViewModel;

import com.draberen.play.database.AppDatabase;
import com.draberen.play.database.ChannelSettingsDao;
import com.draberen.play.models.ChannelEntry;

import java.util.List;

import javax.inject.Inject;

/** The stored settings of channels and categories; read on the main thread, as Live TV calls it. */
public class ChannelSettingsStore extends ViewModel {

    private final ChannelSettingsDao settingsDao;

    @Inject
    public ChannelSettingsStore(AppDatabase database) {
        settingsDao = database.channelSettingsDao();
    }

    /**
     * Unlike the getAll(1) that ChannelViewModel calls, this overload takes no type argument.
     */
    public List<ChannelEntry> getAll() {
        return settingsDao.getAll();
    }

    public void save(ChannelEntry entry) {
        settingsDao.save(entry);
    }

    public void saveAll(List<ChannelEntry> entries) {
        settingsDao.saveAll(entries);
    }
}
