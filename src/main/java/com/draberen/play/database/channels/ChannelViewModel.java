/*
 * Fetches live streams from the panel on an io thread and overlays each channel's stored position,
 * favourite and lock from the settings table. It also flags the channel picked from search, then
 * posts the result to one of three LiveData: one category's channels, every channel, or only those
 * with an archive. All three loads share the private load method and the one-shot current field.
 * update writes through the DAO on the caller's thread.
 */
package com.draberen.play.database.channels;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draberen.play.database.AppDatabase;
import com.draberen.play.database.ChannelDao;
import com.draberen.play.database.ChannelSettingsDao;
import com.draberen.play.models.Channel;
import com.draberen.play.models.ChannelEntry;
import com.draberen.play.network.PanelApi;
import com.draberen.play.network.RetrofitClient;
import com.draberen.play.utils.StreamUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The panel's live channels, with each channel's stored settings (ChannelEntry type 1) applied. */
public class ChannelViewModel extends ViewModel {

    private final ChannelDao channelDao;
    private final ChannelSettingsDao settingsDao;
    private final MutableLiveData<List<Channel>> channels = new MutableLiveData<>();
    /**
     * Separate holders let the category list, the full list and the catch-up list be observed at
     * the same time without overwriting each other.
     */
    private final MutableLiveData<List<Channel>> allChannels = new MutableLiveData<>();
    private final MutableLiveData<List<Channel>> onDemandChannels = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The stream id of the channel picked from search: the next load flags it as current. */
    public Integer current;

    @Inject
    public ChannelViewModel(AppDatabase database) {
        channelDao = database.channelDao();
        settingsDao = database.channelSettingsDao();
    }

    public void loadChannels(String categoryId) {
        // Only loadChannels adds category_id. The other two loads send the action alone.
        Map<String, String> params = StreamUrls.actionParams("get_live_streams");
        params.put("category_id", categoryId);
        load(params, channels, false);
    }

    public void loadAllChannels() {
        load(StreamUrls.actionParams("get_live_streams"), allChannels, false);
    }

    /** The channels that have an archive, for catch-up. */
    public void loadOnDemandChannels() {
        load(StreamUrls.actionParams("get_live_streams"), onDemandChannels, true);
    }

    /**
     * archiveOnly filters on the client. The request is the same one loadAllChannels sends, and
     * only channels whose tv_archive is 1 are kept.
     */
    private void load(Map<String, String> params, MutableLiveData<List<Channel>> target, boolean archiveOnly) {
        disposables.add(RetrofitClient.getRetrofit().create(PanelApi.class)
                .getChannels(params)
                .subscribeOn(Schedulers.io())
                .subscribe(loaded -> {
                    List<Channel> result = new ArrayList<>();
                    // Read once per reply on the io thread and then scanned for every channel, so
                    // n channels and m settings make n times m id comparisons.
                    List<ChannelEntry> settings = settingsDao.getAll(1);
                    for (Channel channel : loaded) {
                        if (archiveOnly && channel.getTvArchive() != 1) continue;
                        for (ChannelEntry entry : settings) {
                            // Settings ids are strings, so the stream id is turned into text
                            // before comparing: stream 42 matches an entry with id "42". Every
                            // matching entry is applied, so if entries repeat, the last one wins.
                            if (entry.getId().equals(channel.getStreamId().toString())) {
                                channel.setPosition(entry.getPosition());
                                channel.setFavorite(entry.isFavorite());
                                channel.setLocked(entry.isLocked());
                            }
                        }
                        // When current is null, equals returns false, so no channel is flagged.
                        channel.setCurrent(channel.getStreamId().equals(current));
                        result.add(channel);
                    }
                    // Cleared by the first reply that reads it. Whichever of the three loads
                    // finishes first uses the pick, and later loads flag nothing.
                    current = null;
                    target.postValue(result);
                }, error -> Log.e("ChannelViewModel", "load", error)));
    }

    public LiveData<List<Channel>> getChannels() {
        return channels;
    }

    public LiveData<List<Channel>> getAllChannels() {
        return allChannels;
    }

    public LiveData<List<Channel>> getOnDemandChannels() {
        return onDemandChannels;
    }

    /**
     * Writes one channel synchronously on the caller's thread.
     */
    public void update(Channel channel) {
        channelDao.save(channel);
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
