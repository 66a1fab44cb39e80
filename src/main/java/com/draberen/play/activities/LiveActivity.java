/*
 * Plays live TV channels in an ExoPlayer view, with an overlay of category and channel lists, a
 * search box, an info panel and settings popups. Categories come from CategoriesViewModel and are
 * merged with saved ChannelEntry rows. Picking a category loads its channels through
 * ChannelViewModel. Picking a channel goes through selectChannel, which either asks for the
 * password or rebuilds the player and shows the info panel with programme data from a Retrofit
 * call. Remote keys drive most actions in dispatchKeyEvent, and touch swipes are turned into the
 * same D-pad key events. State shared across methods includes channelIndex, packageIndex, one
 * hideTask runnable reused by two timers, and trackParameters kept across player rebuilds.
 */
package com.draberen.play.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.draberen.play.QuickPlayerApp;
import com.draberen.play.adapter.LiveAdapter;
import com.draberen.play.adapter.LiveCatAdapter;
import com.draberen.play.database.categories.CategoriesViewModel;
import com.draberen.play.database.channels.ChannelViewModel;
import com.draberen.play.database.settings.ChannelSettingsStore;
import com.draberen.play.models.Category;
import com.draberen.play.models.Channel;
import com.draberen.play.models.ChannelEntry;
import com.draberen.play.models.ShortEpg;
import com.draberen.play.network.EpgApi;
import com.draberen.play.network.RetrofitClient;
import com.draberen.play.utils.AppPrefs;
import com.draberen.play.utils.StreamUrls;
import com.draberen.play.utils.TrackSelectionDialog;
import com.draberen.play.viewmodel.ViewModelFactory;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import portable.halfspirit.apk.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveActivity extends BaseActivity {
	/*--------------------------------------------------------------------
	 *
	 * Variables Declaration
	 *
	 ------------------------------------------------------------------*/
	private static final CookieManager cookieManager = new CookieManager();

	/**
	 * Current player; null between releasePlayer and the next playChannel, and updateTrackButton,
	 * releasePlayer and onStart check for that.
	 */
	private com.google.android.exoplayer2.SimpleExoPlayer player;
	PlayerView playerView;
	private DefaultTrackSelector trackSelector;
	/**
	 * Set while the track dialog is open so a second click cannot open another one; the dialog's
	 * dismiss callback clears it.
	 */
	private boolean trackSelectionPending;
	/**
	 * Track choices copied from the selector before each release and applied to the next selector,
	 * so selections carry over across channel switches and stop/start cycles.
	 */
	private DefaultTrackSelector.Parameters trackParameters;
	private MediaSource mediaSource;
	DataSource.Factory dataSourceFactory;

	private EpgApi epgApi;

	ListView packagesRV;
	ListView channelsRV;

	ConstraintLayout menuLayout;
	ConstraintLayout menuLayout2;

	Button selectTracksButton;

	ImageView mChannelImage;

	ConstraintLayout channelDetailsLayout;

	TextView mChannelNumber, mChannelName, mChannelGroup;
	TextView epgTitle, epgDescription, epgStart, epgEnd;

	/**
	 * One runnable slot reused by two timers: the digit countdown set in startDigitSelection, and
	 * the info-panel hide set in showChannelInfo and the left/right key handler.
	 * removeCallbacks(hideTask) cancels only whichever runnable the field holds at that moment.
	 */
	private Runnable hideTask;

	/**
	 * Position of the playing or highlighted channel in channelAdapter; the up and down key
	 * handlers wrap it around the list.
	 */
	int channelIndex = 0;
	/**
	 * Position in packageAdapter of the category whose name the info panel shows as the group.
	 */
	int packageIndex = 0;

	/**
	 * Digits typed on the remote, appended one per key and cleared once a channel is picked or the
	 * number is out of range.
	 */
	String digitInput = "";
	TextView search_key;

	@Inject
	ViewModelFactory viewModelFactory;

	ChannelViewModel channelViewModel;
	private CategoriesViewModel categoryViewModel;
	private ChannelSettingsStore favoriteViewModel;

	LiveAdapter channelAdapter;
	LiveCatAdapter packageAdapter;

	private GestureDetector gestureDetector;

	private Handler handler = new Handler();

	PopupWindow channelSettingsPopup;
	PopupWindow categorySettingsPopup;

	Button favoriteButton;
	Button categoryLockButton;
	Button channelLockButton;
	Button upButton;
	Button downButton;

	EditText searchEditText;
	SearchView searchView;
	/**
	 * Counts one-second ticks since the last digit key; the countdown acts once it passes 3.
	 */
	private int pendingDigitCount;
	/**
	 * Last channel handed to playChannel, kept so onStart can rebuild the player after a stop
	 * released it.
	 */
	private Channel playedChannel;

	boolean autoplayEnabled = true;

	/*----------------------------------------------------------------------------
	 *
	 * Static Methods
	 *
	 ---------------------------------------------------------------------------*/
	static {
		// The cookie manager is static, so every instance shares it. ACCEPT_ORIGINAL_SERVER keeps
		// only cookies whose domain matches the host that set them. onCreate installs this manager
		// as the process-wide default handler.
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
	}

	/**
	 * True when no password is stored or the stored one has length zero; the lock actions then
	 * open the create-password dialog instead of locking.
	 */
	private boolean hasNoPassword() {
		String password = AppPrefs.prefs.getString("user_password", "");
		return password.length() == 0;
	}

	final boolean isSearchVisible() {
		return searchView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Restarts the channel-number countdown on each digit press. Removing callbacks tokened with
	 * search_key drops the countdown left by the previous digit, and the tick counter resets to
	 * zero. Running hideTask once makes it reschedule itself every second: it runs at 0, 1, 2 and
	 * 3 seconds, each time raising the counter, and at 4 seconds the counter is 4, so digitInput
	 * is parsed. With 20 channels, input "7" gives index 6 and channel 7 plays; input "0" gives
	 * index -1, so the input is cleared and the label hidden.
	 */
	private void startDigitSelection() {
		handler.removeCallbacksAndMessages(search_key);
		pendingDigitCount = 0;
		hideTask = () -> {
			if (pendingDigitCount > 3 && !digitInput.isEmpty()) {
				// Numbers shown to the user start at 1, so the list index is one less.
				int index = Integer.parseInt(digitInput) - 1;
				if (index >= 0 && index < channelAdapter.getCount()) {
					search_key.setVisibility(View.GONE);
					channelIndex = index;
					onChannelChanged();
					selectChannel(channelIndex);
				} else {
					digitInput = "";
					search_key.setVisibility(View.GONE);
				}
			} else {
				scheduleDigitCheck();
			}
		};

		hideTask.run();
	}

	/**
	 * The selector's parameters are saved before release so the next player reuses them. Clearing
	 * the references lets playChannel, updateTrackButton and onStart see that no player exists.
	 */
	private void releasePlayer() {
		if (player != null) {
			syncTrackParameters();
			player.release();
			player = null;
			mediaSource = null;
			trackSelector = null;
		}
	}

	/*--------------------------------------------------------------------
	 *
	 * Private Methods
	 *
	 ------------------------------------------------------------------*/

	private void scheduleDigitCheck() {
		// Each tick raises the counter that hideTask compares with 3.
		pendingDigitCount++;
		long delay = 1000;
		long postTime = SystemClock.uptimeMillis() + delay;
		// search_key is the token, so startDigitSelection can cancel only these posts with
		// removeCallbacksAndMessages.
		handler.postAtTime(hideTask, search_key, postTime);
	}

	/**
	 * Empty hook; callers invoke it after each change of channelIndex.
	 */
	final void onChannelChanged() {
	}

	/**
	 * Loads the category list. On each emission, it copies the saved position and lock flag from
	 * ChannelEntry rows of type 2 with a matching id onto each category, then hands the list to
	 * packageAdapter. Any exception inside the observer is swallowed, and the adapter keeps its
	 * previous list.
	 */
	private void observePackages() {
		categoryViewModel.loadCategories();
		categoryViewModel.getCategories().observe(this, categories -> {
			try {
				for (Category category : categories)
					if (favoriteViewModel != null) {
						// getAll is read again for every category, and its entries are scanned in
						// full each time.
						List<ChannelEntry> channelSettings = favoriteViewModel.getAll();
						for (ChannelEntry channelEntry : channelSettings) {
							if (channelEntry.getId().equals(category.getId()) && channelEntry.getType() == 2) {
								category.setPosition(channelEntry.getPosition());
								category.setLocked(channelEntry.isLocked());
							}
						}
					}
				packageAdapter.setCategories(categories);
			} catch (Exception e) {
			}
		});
	}

	/**
	 * Focuses the channel list and scrolls it to channelIndex, so remote navigation starts on the
	 * playing channel.
	 */
	private void showMenu() {
		menuLayout.setVisibility(View.VISIBLE);
		menuLayout2.setVisibility(View.VISIBLE);
		channelsRV.requestFocus();
		channelsRV.setSelection(channelIndex);
		channelsRV.smoothScrollToPosition(channelIndex);
	}

	/**
	 * The category list is hidden while searching; hideSearch shows it again.
	 */
	private void showSearch() {
		searchView.setVisibility(View.VISIBLE);
		searchView.requestFocus();
		packagesRV.setVisibility(View.GONE);
	}

	/**
	 * Enabled only with a live player whose selector reports tracks; it is rechecked after each
	 * player build and each playback state change.
	 */
	private void updateTrackButton() {
		selectTracksButton.setEnabled(player != null && TrackSelectionDialog.hasTracks(trackSelector));
	}

	/**
	 * Writes the adapter's current category order back as positions: the category at list index i
	 * is saved with position i, its lock flag, favorite true and type 2. For example, after the
	 * third category moves up, it sits at index 1 and is saved with position 1, while the one it
	 * swapped with gets 2. The saved values are then copied onto the in-memory categories before
	 * updateAll and the list refresh.
	 */
	final void saveCategories() {
		List<ChannelEntry> settings = new ArrayList<>();
		List<Category> categories = packageAdapter.getCategories();
		for (int i = 0; i < categories.size(); i++)
			settings.add(new ChannelEntry(
					categories.get(i).getId(),
					i,
					true,
					categories.get(i).isLocked(),
					2 // category
			));
		// save to db
		favoriteViewModel.saveAll(settings);
		// Matches each saved entry to its category by id. The entries were built from this same
		// list, so each category gets the position it was just saved with.
		for (ChannelEntry entry : settings) {
			for (Category category : categories) {
				if (entry.getId().equals(category.getId())) {
					category.setPosition(entry.getPosition());
					category.setLocked(entry.isLocked());
				}
			}
		}
		categoryViewModel.updateAll(categories);
		packageAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing when no selector exists, so trackParameters keeps the last saved value.
	 */
	private void syncTrackParameters() {
		if (trackSelector != null) {
			trackParameters = trackSelector.getParameters();
		}
	}

	/**
	 * Chooses a media source for the URI. If the application's download tracker has a request for
	 * it, playback reads through the download cache, with dataSourceFactory as upstream. Otherwise
	 * the type inferred from the URI selects a DASH, SmoothStreaming, HLS or progressive source.
	 * All of them read through dataSourceFactory, which playChannel sets before calling here.
	 */
	private MediaSource buildMediaSource(Uri uri) {
		QuickPlayerApp app = (QuickPlayerApp) getApplication();
		com.google.android.exoplayer2.offline.DownloadRequest downloadRequest = app.getDownloadTracker().getDownloadRequest(uri);
		if (downloadRequest != null) {
			return new com.google.android.exoplayer2.source.DefaultMediaSourceFactory(new com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory().setCache(app.downloadCache)
					.setUpstreamDataSourceFactory(dataSourceFactory)).createMediaSource(downloadRequest.toMediaItem());
		}

		int type = com.google.android.exoplayer2.util.Util.inferContentType(uri);
		switch (type) {
			case C.TYPE_DASH:
				return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
			case C.TYPE_SS:
				return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
			case C.TYPE_HLS:
				return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
			case C.TYPE_OTHER:
				return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
			// Any other type fails here instead of returning a null source.
			default: {
				throw new IllegalStateException("Unsupported type: " + type);
			}
		}
	}

	/**
	 * Asks the input method service to show the keyboard for the view; if the service is
	 * unavailable, nothing happens.
	 */
	private void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.showSoftInput(view, 0);
	}

	/**
	 * Unlock path for a category from the settings popup. The category is unlocked only when the
	 * typed text equals the stored password. updateCategory runs either way, so on a mismatch the
	 * unchanged locked state is saved again, and no message is shown.
	 */
	private void showCategoryPasswordDialog(Category category) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
		EditText passwordText = view.findViewById(R.id.password);
		Button enter = view.findViewById(R.id.enter_password);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();

		enter.setOnClickListener(v -> {
			/*
			 *
			 * if password equals -> unlock category
			 */
			String password = passwordText.getText().toString();
			if (password.equals(AppPrefs.prefs.getString("user_password", "00")))
				// update category
				category.setLocked(false);
			updateCategory(category);
			dialog.dismiss();
		});
	}

	/**
	 * Entry path for a locked category from a list click. A matching password opens the category
	 * exactly as onPackageItemClick does for an unlocked one: packageIndex moves to it,
	 * channelIndex resets to 0 and its channels load. The lock itself stays set. A wrong password
	 * shows a toast.
	 */
	private void showCategoryPasswordDialog(Category category, int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
		EditText passwordText = view.findViewById(R.id.password);
		Button enter = view.findViewById(R.id.enter_password);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();

		enter.setOnClickListener(v -> {
			/*
			 *
			 * if password equals -> enter package
			 */
			String password = passwordText.getText().toString();
			if (password.equals(AppPrefs.prefs.getString("user_password", "00"))) {
				try {
					packageIndex = position;
					channelIndex = 0;
					loadChannels(category.getId());
					onChannelChanged();
					channelsRV.requestFocus();
					channelsRV.setSelection(0);
				} catch (Exception ignored) {
				}
			} else {
				showToast("Password is not correct");
			}
			dialog.dismiss();
		});
	}

	/**
	 * Unlock path for a channel from the settings popup. As with the category version, saveChannel
	 * runs whether or not the password matched.
	 */
	private void showChannelPasswordDialog(Channel channel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
		EditText passwordText = view.findViewById(R.id.password);
		Button enter = view.findViewById(R.id.enter_password);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();

		enter.setOnClickListener(v -> {
			/*
			 *
			 * if password equals -> unlock channel
			 */
			String password = passwordText.getText().toString();
			if (password.equals(AppPrefs.prefs.getString("user_password", "00")))
				// update channel
				channel.setLocked(false);
			saveChannel(channel);
			dialog.dismiss();
		});
	}

	/**
	 * Entry path for a locked channel. A correct password plays it and shows its info without
	 * clearing the lock, so the prompt appears again the next time it is selected.
	 */
	private void showChannelPasswordDialog(Channel channel, int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
		EditText passwordText = view.findViewById(R.id.password);
		Button enter = view.findViewById(R.id.enter_password);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();

		enter.setOnClickListener(v -> {
			/*
			 *
			 * if password equals -> enter channel
			 */
			String password = passwordText.getText().toString();
			if (password.equals(AppPrefs.prefs.getString("user_password", "00"))) {
				channelIndex = position;
				onChannelChanged();
				playChannel(channel);
				showChannelInfo(position);
				hideMenu();
			} else {
				showToast("Password is not correct");
			}
			dialog.dismiss();
		});
	}

	/**
	 * Saves a category in two places: through the category view model, and as a ChannelEntry of
	 * type 2 keyed by category id with favorite set to true. It then refreshes the category list.
	 */
	private void updateCategory(Category category) {
		categoryViewModel.update(category);
		ChannelEntry settings = new ChannelEntry(
				category.getId(),
				category.getPosition(),
				true,
				category.isLocked(),
				2 // category
		);
		favoriteViewModel.save(settings);
		packageAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the player for a channel on every call. releasePlayer runs first, so player is null
	 * and the block below always runs. The stream URI comes from StreamUrls, built from the stream
	 * id plus ".ts". A new selector receives the saved trackParameters. The view is attached
	 * without a controller, stretched to fill, and kept awake, and the single item repeats.
	 * prepare starts loading, and playWhenReady starts playback as soon as data is ready.
	 */
	private void playChannel(Channel channel) {
		releasePlayer();
		playedChannel = channel;
		if (player == null) {
			Uri uri;
			uri = Uri.parse(StreamUrls.buildLiveUrl("live", channel.getStreamId().toString() + ".ts"));

			dataSourceFactory = new DefaultDataSourceFactory(this, com.google.android.exoplayer2.util.Util.getUserAgent(this, "snaptv"));

			com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
			QuickPlayerApp app = (QuickPlayerApp) getApplication();
			com.google.android.exoplayer2.RenderersFactory rendersFactory = app.buildRenderersFactory(true);
			trackSelector = new DefaultTrackSelector(trackSelectionFactory);
			trackSelector.setParameters(trackParameters);
			player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(this, rendersFactory).setTrackSelector(trackSelector).build();
			// The listener retries after errors and updates the track button on state changes.
			player.addListener(new PlayerEventListener());
			player.setPlayWhenReady(true);
			playerView.setPlayer(player);
			playerView.setUseController(false);
			playerView.setErrorMessageProvider(new ErrorMessageProvider());
			playerView.setKeepScreenOn(true);
			// fill
			playerView.setResizeMode(com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL);
			// repeat the current item
			player.setRepeatMode(com.google.android.exoplayer2.Player.REPEAT_MODE_ONE);
			mediaSource = buildMediaSource(uri);
			player.prepare(mediaSource);
			updateTrackButton();
		}
	}

	/**
	 * Blanks the four programme fields first, so the previous channel's data does not show while
	 * the request is pending. The callback fills them from the first listing. A null body or an
	 * empty list throws inside the try, and the fields stay blank. A network failure shows its
	 * message as a toast.
	 */
	private void loadEpg(String id) {
		epgStart.setText("");
		epgEnd.setText("");
		epgTitle.setText("");
		epgDescription.setText("");
		Call<ShortEpg> call = epgApi.getShortEpg(StreamUrls.shortEpgParams(id));
		call.enqueue(new Callback<ShortEpg>() {
			/*--------------------------------------------------------
			 * On Response Method
			 ------------------------------------------------------*/
			@Override
			public void onResponse(@NonNull Call<ShortEpg> call,
					@NonNull Response<ShortEpg> response) {
				try {
					ShortEpg.Listing listing = response.body().getListings().get(0);
					epgTitle.setText(listing.getTitle());
					epgDescription.setText(listing.getDescription());
					epgStart.setText(listing.getStart());
					epgEnd.setText(listing.getEnd());
				} catch (Exception ignored) {
				}
			}

			/*----------------------------------------------------------
			 * On Failure Method
			 ---------------------------------------------------------*/
			@Override
			public void onFailure(@NonNull Call<ShortEpg> call, @NonNull Throwable t) {
				showToast(t.getMessage());
			}
		});
	}

	/**
	 * Plays the channel at index in channelAdapter, or opens the password dialog if it is locked;
	 * a null channel does nothing. After playing, the digit buffer is cleared. If the pick came
	 * from search, search closes, the view model's current id is set to the picked stream, and the
	 * channel's own category reloads, replacing the filtered list. The loadChannels observer then
	 * looks for a channel flagged current. Exceptions, including an unsupported stream type from
	 * buildMediaSource, are swallowed.
	 */
	private void selectChannel(int index) {
		Channel channel = channelAdapter.getChannel(index);
		if (channel != null) {
			try {
				if (!channel.isLocked()) {
					playChannel(channel);
					showChannelInfo(index);
					hideMenu();
					digitInput = "";
					if (isSearchVisible()) {
						hideSearch();
						channelViewModel.current = channel.getStreamId();
						loadChannels(channel.getCategoryId());
					}
				} else {
					showChannelPasswordDialog(channel, index);
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Shows the channel popup centred over the player and relabels its buttons from the channel's
	 * current flags. The click listeners are replaced on each call, so they act on the channel
	 * passed last. The favorite button toggles and saves at once. The lock button needs a stored
	 * password: with none, the create-password dialog opens; a locked channel asks for the
	 * password; an unlocked one is locked and saved without asking.
	 */
	private void showChannelSettings(Channel channel) {
		channelSettingsPopup.showAtLocation(
				playerView,
				Gravity.CENTER,
				0,
				0
		);

		if (channel.isFavorite())
			favoriteButton.setText(getResources().getString(R.string.remove_fav));
		else
			favoriteButton.setText(getResources().getString(R.string.add_fav));

		if (channel.isLocked())
			channelLockButton.setText(getResources().getString(R.string.remove_lock));
		else
			channelLockButton.setText(getResources().getString(R.string.add_lock));

		favoriteButton.setOnClickListener(v -> {
			/*
			 * if (channel is favorite - remove from favorites)
			 * else (channel is not favorite - add to favorites)
			 */
			channel.setFavorite(!channel.isFavorite());
			saveChannel(channel);
			channelSettingsPopup.dismiss();
		});

		channelLockButton.setOnClickListener(v -> {
			/*
			 * if (channel is lock - remove from locks)
			 * else (channel is not locked - add to locks)
			 */
			if (hasNoPassword())
				showNewPasswordDialog();
			else {
				if (channel.isLocked()) {
					//enter password
					showChannelPasswordDialog(channel);
				} else {
					channel.setLocked(true);
					saveChannel(channel);
					channelSettingsPopup.dismiss();
				}
			}
		});
	}

	/**
	 * Turns a playback error into text for PlayerView. Only renderer errors caused by decoder
	 * initialisation get specific text. Without codec info, the text depends on the cause: a
	 * decoder query failure, a required secure decoder, or no decoder for the mime type. With
	 * codec info, the text names the codec that failed. Everything else gets the generic message,
	 * and the Integer in the pair is always 0.
	 */
	private class ErrorMessageProvider implements com.google.android.exoplayer2.util.ErrorMessageProvider<com.google.android.exoplayer2.ExoPlaybackException> {
		/*---------------------------------------------------------
		 * Get Error Message
		 --------------------------------------------------------*/
		@Override
		public Pair<Integer, String> getErrorMessage(com.google.android.exoplayer2.ExoPlaybackException e) {
			String errorString = getString(R.string.error_generic);
			// renderer error
			if (e.type == com.google.android.exoplayer2.ExoPlaybackException.TYPE_RENDERER) {
				Exception cause = e.getRendererException();
				if (cause instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
					com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) cause;
					if (decoderInitializationException.codecInfo == null) {
						if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
							errorString = getString(R.string.error_querying_decoders);
						} else if (decoderInitializationException.secureDecoderRequired) {
							errorString = getString(R.string.error_no_secure_decoder,
									decoderInitializationException.mimeType);
						} else {
							errorString = getString(R.string.error_no_decoder,
									decoderInitializationException.mimeType);
						}
					} else {
						errorString = getString(R.string.error_instantiating_decoder,
								decoderInitializationException.codecInfo.name);
					}
				}
			}
			return Pair.create(0, errorString);
		}
	}

	/**
	 * Loads channels for a category id, where "-1" selects all channels. Old observers on the
	 * chosen LiveData are removed before observing again, so repeated calls keep a single observer
	 * rather than updating the adapter several times per emission. Each emission replaces the
	 * adapter's list and selects the channel flagged current, if there is one.
	 */
	private void loadChannels(String categoryId) {
		boolean allChannels = categoryId.equals("-1");
		try {
			if (allChannels) {
				channelViewModel.getAllChannels().removeObservers(this);
				channelViewModel.loadAllChannels();
				channelViewModel.getAllChannels()
						.observe(this, channels -> {
							channelAdapter.setChannels(channels);
							getCurrentPlayedOrFirst(channels);
							onChannelChanged();
						});
			} else {
				channelViewModel.getChannels().removeObservers(this);
				channelViewModel.loadChannels(categoryId);
				channelViewModel.getChannels()
						.observe(this, channels -> {
							channelAdapter.setChannels(channels);
							getCurrentPlayedOrFirst(channels);
							onChannelChanged();
						});
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * position is copied into a one-element array because the lambdas must update it as the
	 * category moves. For example, opened at 3, two presses of up swap 3 with 2, then 2 with 1,
	 * leaving index[0] at 1 and saving the order each time. At the first or last position the swap
	 * index is out of range, and the exception is swallowed before index[0] changes.
	 */
	private void showCategorySettings(int position) {
		final int index[] = {position};
		categorySettingsPopup.showAtLocation(
				playerView,
				Gravity.CENTER,
				0,
				0
		);
		upButton.setOnClickListener(v -> {
			/*
			 * move category up to top
			 */
			try {
				Collections.swap(packageAdapter.getCategories(), index[0], index[0] - 1);
				int temp = index[0] - 1;
				index[0] = temp;
				saveCategories();
			} catch (Exception ignored) {
			}
		});

		downButton.setOnClickListener(v -> {
			/*
			 * move category down to down
			 */
			try {
				Collections.swap(packageAdapter.getCategories(), index[0], index[0] + 1);
				int temp = index[0] + 1;
				index[0] = temp;
				saveCategories();
			} catch (Exception ignored) {
			}
		});

		// The lock label is set from the position the popup opened at, while the lock listener
		// reads index[0], which the up and down buttons may have moved.
		if (packageAdapter.getCategory(position).isLocked())
			categoryLockButton.setText(getResources().getString(R.string.remove_lock));
		else
			categoryLockButton.setText(getResources().getString(R.string.add_lock));

		categoryLockButton.setOnClickListener(v -> {
			/*
			 * if (category is lock - remove from locks)
			 * else (category is not locked - add to locks)
			 */
			if (hasNoPassword())
				showNewPasswordDialog();
			else {
				if (packageAdapter.getCategory(index[0]).isLocked()) {
					//enter password
					showCategoryPasswordDialog(packageAdapter.getCategory(index[0]));
				} else {
					packageAdapter.getCategory(index[0]).setLocked(true);
					updateCategory(packageAdapter.getCategory(index[0]));
					// Update lock state
					categorySettingsPopup.dismiss();
				}
			}
		});
	}

	/**
	 * Saves a channel through the channel view model and as a ChannelEntry of type 1 keyed by
	 * stream id, carrying its position and its favorite and lock flags. It then refreshes the
	 * channel list.
	 */
	private void saveChannel(Channel channel) {
		channelViewModel.update(channel);
		ChannelEntry settings = new ChannelEntry(
				channel.getStreamId().toString(),
				channel.getPosition(),
				channel.isFavorite(),
				channel.isLocked(),
				1 // channel
		);
		favoriteViewModel.save(settings);
		channelAdapter.notifyDataSetChanged();
	}

	/*--------------------------------------------------------
	 * Play the channel flagged as current
	 --------------------------------------------------------*/

	private void getCurrentPlayedOrFirst(List<Channel> channels) {
		// Stops at the first flagged channel, clears its flag so the same object is not picked
		// again on a later emission, and selects it. If no channel is flagged, nothing is selected
		// and channelIndex keeps its value.
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).isCurrent()) {
				channels.get(i).setCurrent(false);
				channelIndex = i;
				selectChannel(i);
				break;
			}
		}
	}

	/**
	 * Fills the info panel for the channel at index and shows it for 8 seconds. The panel is
	 * hidden and the pending hideTask cancelled first, so a quick switch restarts the 8-second
	 * timer. The number is index + 1 padded to three digits: index 4 shows "005", index 122 shows
	 * "123". The group label comes from packageIndex, not from the channel. The logo shows the app
	 * logo while loading and on error.
	 */
	final void showChannelInfo(int index) {
		channelDetailsLayout.setVisibility(View.GONE);
		handler.removeCallbacks(hideTask);
		mChannelNumber.setText(String.format(Locale.ENGLISH, "%03d", index + 1));
		mChannelName.setText(channelAdapter.getChannel(index).getName());
		mChannelGroup.setText(packageAdapter.getCategory(packageIndex).getName());
		String imageUrl = channelAdapter.getChannel(index).getStreamIcon();
		// set channel logo to image view
		com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop()
				.placeholder(R.drawable.app_logo)
				.error(R.drawable.app_logo)
				.centerCrop();
		com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(getApplicationContext()).load(imageUrl);
		request.apply(options);
		request.into(mChannelImage);
		channelDetailsLayout.setVisibility(View.VISIBLE);
		loadEpg(channelAdapter.getChannel(index).getStreamId().toString());
		// Replacing hideTask here means a later removeCallbacks(hideTask) targets this hide, not a
		// digit countdown scheduled earlier.
		hideTask = () -> channelDetailsLayout.setVisibility(View.GONE);
		handler.postDelayed(hideTask, 8 * 1000);
	}

	final void hideMenu() {
		menuLayout.setVisibility(View.GONE);
		menuLayout2.setVisibility(View.GONE);
	}

	/**
	 * Clears the query, drops focus and shows the category list again, reversing showSearch.
	 */
	final void hideSearch() {
		searchView.setVisibility(View.GONE);
		searchEditText.setText("");
		searchView.clearFocus();
		packagesRV.setVisibility(View.VISIBLE);
	}

	/*--------------------------------------------------------------
	 *
	 * Popup Menu Initial
	 *
	 *-----------------------------------------------------------*/
	private void initCategorySettings() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View popupView = layoutInflater.inflate(R.layout.category_settings, null, false);
		// create popup
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The last argument makes the popup focusable, so D-pad keys reach its buttons while it is
		// open; the transparent background leaves only the inflated layout visible.
		categorySettingsPopup = new PopupWindow(popupView, params.width, params.height, true);
		categorySettingsPopup.setOutsideTouchable(true);
		categorySettingsPopup.setTouchable(true);
		final ColorDrawable drawable = new ColorDrawable(0x00000000);
		categorySettingsPopup.setBackgroundDrawable(drawable);
		// create views
		categoryLockButton = popupView.findViewById(R.id.btn_lock);
		upButton = popupView.findViewById(R.id.button_up);
		downButton = popupView.findViewById(R.id.button_down);
	}

	private void initChannelSettings() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View popupView = layoutInflater.inflate(R.layout.channel_settings, null, false);
		// create popup
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Built the same way as the category popup; only the layout and the buttons looked up
		// differ.
		channelSettingsPopup = new PopupWindow(popupView, params.width, params.height, true);
		channelSettingsPopup.setOutsideTouchable(true);
		channelSettingsPopup.setTouchable(true);
		final ColorDrawable drawable = new ColorDrawable(0x00000000);
		channelSettingsPopup.setBackgroundDrawable(drawable);
		// create views
		favoriteButton = popupView.findViewById(R.id.btn_favorite);
		channelLockButton = popupView.findViewById(R.id.btn_lock);
	}

	private void initSearchView() {
		// Reaches into the SearchView's own child views by their appcompat ids to recolour the
		// text and replace the icons.
		searchEditText = searchView.findViewById(R.id.search_src_text);
		searchEditText.setTextColor(getResources().getColor(R.color.white_color));
		searchEditText.setHintTextColor(getResources().getColor(R.color.grey_light));
		ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
		closeButton.setImageResource(R.drawable.ic_close_white_24dp);
		ImageView searchButton = searchView.findViewById(R.id.search_button);
		searchButton.setImageResource(R.drawable.ic_search_white_24dp);
		// The view is expanded, then focus is cleared, so the keyboard does not open until
		// showSearch requests focus.
		searchView.setIconified(false);
		searchView.clearFocus();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// The filter runs on submit and on every change, so results update while typing;
				// returning false leaves default handling to SearchView.
				channelAdapter.getFilter().filter(query);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				channelAdapter.getFilter().filter(newText);
				return false;
			}
		});
		searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				showKeyboard(v);
			}
		});
	}

	/**
	 * Checks only the first menu layout; showMenu and hideMenu always change both together.
	 */
	private boolean isMenuVisible() {
		return menuLayout.getVisibility() == View.VISIBLE;
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/*-----------------------------------------------------------------
	 *
	 * Base override Methods
	 *
	 -----------------------------------------------------------------*/
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are handled here; every other action goes straight to the
		// superclass.
		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:

				// Back closes search first, then the menu. With both closed, it releases the
				// player and finishes the activity.
				if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
					if (isSearchVisible()) {
						hideSearch();
						return true;
					}

					if (isMenuVisible()) {
						hideMenu();
						return true;
					} else {
						if(playerView!=null) {
							releasePlayer();
						}
						finish();
					}
				}

				// Center or Enter opens the menu when it is closed; when it is open, the key
				// passes on so the focused list can handle it.
				if ((KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode())
						|| (KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
					if (!isMenuVisible()) {
						showMenu();
						return true;
					}
				}

				// Left or right shows the info panel again for 8 seconds when neither the menu nor
				// the panel is showing; the key is not consumed.
				if ((KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode())
						|| (KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode())) {
					if (!isMenuVisible() && channelDetailsLayout.getVisibility() == View.GONE) {
						channelDetailsLayout.setVisibility(View.VISIBLE);
						handler.removeCallbacks(hideTask);
						hideTask = () -> channelDetailsLayout.setVisibility(View.GONE);
						handler.postDelayed(hideTask, 8 * 1000);
					}
				}

				// Down steps to the previous channel and wraps: with 5 channels, index 0 becomes 5
				// and then 4. The new channel plays through selectChannel.
				if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
					if (!isMenuVisible()) {
						if (channelIndex == 0)
							channelIndex = channelAdapter.getCount();
						channelIndex--;
						selectChannel(channelIndex);
						onChannelChanged();
						return true;
					}
				}

				// Up steps to the next channel; at the last index, count - 1, it wraps to 0.
				if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
					if (!isMenuVisible()) {
						if (channelIndex == channelAdapter.getCount() - 1)
							channelIndex = 0;
						else
							channelIndex++;
						selectChannel(channelIndex);
						onChannelChanged();
						return true;
					}
				}

				// With the menu closed, each digit key from 0 to 9 appends to digitInput and shows
				// it. If the number is beyond the list, the label shows a notice and no countdown
				// starts; for example, "15" with 12 channels gives 14 > 11. Otherwise
				// startDigitSelection restarts the four-second countdown.
				if (KeyEvent.KEYCODE_0 == event.getKeyCode() && !isMenuVisible()) {
					if (search_key.getVisibility() == View.GONE) {
						search_key.setVisibility(View.VISIBLE);
					}
					digitInput += "0";
					search_key.setText(digitInput);
					if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
						search_key.setText("No exist data");
					} else {
						startDigitSelection();
					}
					return true;
				}

				if (KeyEvent.KEYCODE_1 == event.getKeyCode() && !isMenuVisible()) {
					if (search_key.getVisibility() == View.GONE) {
						search_key.setVisibility(View.VISIBLE);
					}
					digitInput += "1";
					search_key.setText(digitInput);
					if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
						search_key.setText("No exist data");
					} else {
						startDigitSelection();
					}
					return true;
				}

				if (KeyEvent.KEYCODE_2 == event.getKeyCode() && !isMenuVisible()) {
					if (search_key.getVisibility() == View.GONE) {
						search_key.setVisibility(View.VISIBLE);
					}
					digitInput += "2";
					search_key.setText(digitInput);
					if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
						search_key.setText("No exist data");
					} else {
						startDigitSelection();
					}
					return true;
				}

				if (KeyEvent.KEYCODE_3 == event.getKeyCode() && !isMenuVisible()) {
					if (search_key.getVisibility() == View.GONE) {
						search_key.setVisibility(View.VISIBLE);
					}
					digitInput += "3";
					search_key.setText(digitInput);
					if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
						search_key.setText("No exist data");
					} else {
						startDigitSelection();
					}
					return true;
				}

				if (KeyEvent.KEYCODE_4 == event.getKeyCode() && !isMenuVisible()) {
					if (search_key.getVisibility() == View.GONE) {
						search_key.setVisibility(View.VISIBLE);
					}
					digitInput += "4";
					search_key.setText(digitInput);
					if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
						search_key.setText("No exist data");
					} else {
						startDigitSelection();
					}
					return true;
				}

				if (KeyEvent.KEYCODE_5 == event.getKeyCode() && !isMenuVisible()) {
					if (search_key.getVisibility() == View.GONE) {
						search_key.setVisibility(View.VISIBLE);
					}
					digitInput += "5";
					search_key.setText(digitInput);
					if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
						search_key.setText("No exist data");
					} else {
						startDigitSelection();
					}
					return true;
				}

				if (KeyEvent.KEYCODE_6 == event.getKeyCode() && !isMenuVisible()) {
					if (search_key.getVisibility() == View.GONE) {
						search_key.setVisibility(View.VISIBLE);
					}
					digitInput += "6";
					search_key.setText(digitInput);
					if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
						search_key.setText("No exist data");
					} else {
						startDigitSelection();
					}
					return true;
				}

				if (KeyEvent.KEYCODE_7 == event.getKeyCode() && !isMenuVisible()) {
					if (search_key.getVisibility() == View.GONE) {
						search_key.setVisibility(View.VISIBLE);
					}
					digitInput += "7";
					search_key.setText(digitInput);
					if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
						search_key.setText("No exist data");
					} else {
						startDigitSelection();
					}
					return true;
				}

				if (KeyEvent.KEYCODE_8 == event.getKeyCode() && !isMenuVisible()) {
					if (search_key.getVisibility() == View.GONE) {
						search_key.setVisibility(View.VISIBLE);
					}
					digitInput += "8";
					search_key.setText(digitInput);
					if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
						search_key.setText("No exist data");
					} else {
						startDigitSelection();
					}
					return true;
				}

				if (KeyEvent.KEYCODE_9 == event.getKeyCode() && !isMenuVisible()) {
					if (search_key.getVisibility() == View.GONE) {
						search_key.setVisibility(View.VISIBLE);
					}
					digitInput += "9";
					search_key.setText(digitInput);
					if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
						search_key.setText("No exist data");
					} else {
						startDigitSelection();
					}
					return true;
				}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Same order as the back-key branch in dispatchKeyEvent: search, then menu, then release and
	 * finish.
	 */
	@Override
	public void onBackPressed() {
		if (isSearchVisible()) {
			hideSearch();
			return;
		}

		if (isMenuVisible()) {
			hideMenu();
		} else {
			if(playerView!=null) {
				releasePlayer();
			}
			finish();
		}
	}

	/**
	 * A row click moves channelIndex to the row and plays it, unless it is locked.
	 */
	public void onChannelItemClick(AdapterView<?> adapterView, int position) {
		channelIndex = position;
		onChannelChanged();
		selectChannel(position);
	}

	/**
	 * Injection fills viewModelFactory, which the ViewModelProviders calls below need, and
	 * ButterKnife binds the views before the adapters and popups use them. Only categories load
	 * here; no channel plays until one is selected, because playedChannel is still null when
	 * onStart first runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);

		// Inject Dagger Component
		dagger.android.AndroidInjection.inject(this);
		ButterKnife.bind(this);

		// init Epg service
		epgApi = RetrofitClient.getRetrofit().create(EpgApi.class);

		// Installs the shared manager as the process-wide default only if it is not already
		// installed.
		if (CookieHandler.getDefault() != cookieManager) {
			CookieHandler.setDefault(cookieManager);
		}

		try {
			channelIndex = 0;
			// packageIndex starts at 1, so until a category is picked, the info panel labels
			// channels with the category at position 1.
			packageIndex = 1;
		} catch (Exception ignored) {
		}

		// Default parameters for the first selector; releasePlayer replaces them with the
		// selector's current ones.
		trackParameters = new DefaultTrackSelector.ParametersBuilder().build();
		channelViewModel = androidx.lifecycle.ViewModelProviders.of(this, viewModelFactory).get(ChannelViewModel.class);
		categoryViewModel = androidx.lifecycle.ViewModelProviders.of(this, viewModelFactory).get(CategoriesViewModel.class);
		favoriteViewModel = androidx.lifecycle.ViewModelProviders.of(this, viewModelFactory).get(ChannelSettingsStore.class);

		channelAdapter = new LiveAdapter(this);
		packageAdapter = new LiveCatAdapter(this);

		channelsRV.setAdapter(channelAdapter);
		packagesRV.setAdapter(packageAdapter);

		gestureDetector = new GestureDetector(this, new ChannelGestureListener());

		observePackages();

		initChannelSettings();
		initCategorySettings();
		initSearchView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public boolean onLongCategoryItemClick(AdapterView<?> adapterView, int position) {
		showCategorySettings(position);
		return true;
	}

	public boolean onLongChannelItemClick(AdapterView<?> adapterView, int position) {
		showChannelSettings(channelAdapter.getChannel(position));
		return true;
	}

	/**
	 * An unlocked category opens at once: its channels load and focus moves to the first row. A
	 * locked one asks for the stored password, or opens the create-password dialog if none is
	 * stored.
	 */
	public void onPackageItemClick(AdapterView<?> adapterView, int position) {
		Category category = packageAdapter.getCategory(position);
		if (!category.isLocked()) {
			packageIndex = position;
			channelIndex = 0;
			loadChannels(category.getId());
			onChannelChanged();
			channelsRV.requestFocus();
			channelsRV.setSelection(0);
		} else if (!hasNoPassword()) {
			showCategoryPasswordDialog(category, position);
		} else
			showNewPasswordDialog();
	}

	/**
	 * On SDK 23 and lower the player is released here; newer levels release it in onStop, matching
	 * where playerView is resumed in onStart.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (com.google.android.exoplayer2.util.Util.SDK_INT <= 23) {
			if (playerView != null) {
				playerView.onPause();
			}
			releasePlayer();
		}

	}

	public void onSearchButtonClick() {
		showSearch();
	}

	/**
	 * At every SDK level, the last channel is replayed when the player was released and a channel
	 * has been played before.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (com.google.android.exoplayer2.util.Util.SDK_INT > 23) {
			if (playerView != null) {
				playerView.onResume();
			}
		}
		if (player == null && playedChannel != null) playChannel(playedChannel);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (com.google.android.exoplayer2.util.Util.SDK_INT > 23) {
			if (playerView != null) {
				playerView.onPause();
			}
			releasePlayer();
		}
	}

	/**
	 * Touches that child views leave unhandled go to the gesture detector first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/*------------------------------------------------------------------
	 *
	 * Private Classes
	 *
	 -----------------------------------------------------------------*/

	/**
	 * Channel Gestures Listener
	 */
	private final class ChannelGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Minimum travel in pixels and minimum fling speed in pixels per second for a swipe.
		 */
		private static final int THRESHOLD = 100;
		private static final int VELOCITY_THRESHOLD = 100;

		/**
		 * Claiming the down event makes onTouchEvent return true for it, so the rest of the
		 * gesture is delivered and flings can be detected.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		/**
		 * The larger axis decides the direction. For example, diffX 150, diffY 40 and velocityX
		 * 300 count as a right swipe, while diffX -80 is too short and nothing happens. Exceptions
		 * are logged, and the fling counts as unhandled.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = false;
			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (Math.abs(diffX) > THRESHOLD && Math.abs(velocityX) > VELOCITY_THRESHOLD) {
						if (diffX > 0) {
							onSwipeRight();
						} else {
							onSwipeLeft();
						}
						result = true;
					}
				} else if (Math.abs(diffY) > THRESHOLD && Math.abs(velocityY) > VELOCITY_THRESHOLD) {
					if (diffY > 0) {
						onSwipeDown();
					} else {
						onSwipeUp();
					}
					result = true;
				}
			} catch (Exception exception) {
				Log.e("TAG", exception.getMessage());
				exception.printStackTrace();
			}
			return result;
		}

		/**
		 * A tap anywhere toggles the channel menu.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			if (!isMenuVisible())
				showMenu();
			else
				hideMenu();
			return true;
		}
	}

	/**
	 * Playback errors and position discontinuities that carry an error call retry; together with
	 * REPEAT_MODE_ONE, the stream reloads instead of stopping.
	 */
	private class PlayerEventListener implements com.google.android.exoplayer2.Player.EventListener {
		/*-------------------------------------------------------------------
		 * On Player State Changed
		 *------------------------------------------------------------------*/
		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
			updateTrackButton();
		}

		@Override
		public void onPositionDiscontinuity(int reason) {
			if (player.getPlayerError() != null) {
				player.retry();
			}
		}

		/*-----------------------------------------------------------------
		 * Play Error
		 ----------------------------------------------------------------*/
		@Override
		public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
			player.retry();
		}
	}

	/**
	 * Swipes become D-pad key-downs, so touch follows the remote's paths: swipe down gives the
	 * previous channel, swipe up the next, and left or right shows the info panel.
	 */
	public void onSwipeRight() { dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)); }

	public void onSwipeLeft() { dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)); }

	public void onSwipeUp() { dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)); }

	public void onSwipeDown() { dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)); }

	/*-----------------------------------------------------------------------
	 * Show the track selection dialog
	 *----------------------------------------------------------------------*/
	public void setSelectTracksButtonClick(View v) {
		// Opens only for the track button, when no track dialog is open and the selector reports
		// tracks.
		if (v == selectTracksButton
				&& !trackSelectionPending
				&& TrackSelectionDialog.hasTracks(trackSelector)) {
			trackSelectionPending = true;
			TrackSelectionDialog trackSelectionDialog =
					TrackSelectionDialog.newInstance(
							trackSelector,
							ds -> trackSelectionPending = false
					);
			trackSelectionDialog.show(getSupportFragmentManager(), null);
		}
	}

	/**
	 * Stores the password only when both fields match; a mismatch shows a toast. The dialog closes
	 * either way.
	 */
	public void showNewPasswordDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_new_password, null);
		TextView title = view.findViewById(R.id.dialog_title);
		title.setText(getResources().getString(R.string.create_pass));
		EditText passwordText = view.findViewById(R.id.password);
		EditText confirmPasswordText = view.findViewById(R.id.confirm_password);
		Button save = view.findViewById(R.id.save_password);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();
		passwordText.requestFocus();

		save.setOnClickListener(v -> {
			/*
			 *
			 * if password equals to confirm -> save password
			 */
			String password = passwordText.getText().toString();
			String confirm = confirmPasswordText.getText().toString();
			if (password.equals(confirm)) {
				AppPrefs.prefs.edit().putString("user_password", password).apply();
			} else {
				showToast("Password is not correct");
			}
			dialog.dismiss();
		});
	}
}
