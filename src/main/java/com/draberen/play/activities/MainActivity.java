/*
 * Entry screen. It loads preferences and shows a sign-in form when no username is stored,
 * otherwise the home menu. Sign-in puts the typed credentials into AppPrefs and asks the panel for
 * user info through Retrofit. An answer with auth equal to 1 stores the credentials and account
 * fields and switches to home; any other answer, or a network failure, clears the credentials and
 * shows the reason. Home buttons either start LiveActivity or swap a fragment into home_content.
 */
package com.draberen.play.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.draberen.play.fragment.MoviesFragment;
import com.draberen.play.fragment.OnDemandFragment;
import com.draberen.play.fragment.PlayerFragment;
import com.draberen.play.fragment.SeriesFragment;
import com.draberen.play.fragment.UserInfoFragment;
import com.draberen.play.fragment.UserSettingsFragment;
import com.draberen.play.network.PanelApi;
import com.draberen.play.network.RetrofitClient;
import com.draberen.play.utils.AppPrefs;
import com.draberen.play.utils.StreamUrls;
import com.google.gson.JsonObject;

import portable.halfspirit.apk.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The launcher: signs in at the panel on the first start, then shows the home. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppPrefs.username is read right after, so preferences must be loaded first. An empty
        // username means no one has signed in.
        AppPrefs.init(this);
        if (AppPrefs.username.isEmpty()) {
            showSignIn();
        } else {
            showHome();
        }
    }

    private void showSignIn() {
        setContentView(R.layout.activity_sign_in);
        EditText username = findViewById(R.id.username);
        EditText password = findViewById(R.id.password);
        // The fields are read when the button is clicked, not when the form is built.
        findViewById(R.id.sign_in).setOnClickListener(v ->
                signIn(username.getText().toString(), password.getText().toString()));
    }

    private void signIn(String username, String password) {
        // The credentials are set in memory before the request is built. They are written to
        // storage only after the panel accepts them, and refuse clears them again.
        AppPrefs.username = username;
        AppPrefs.password = password;
        PanelApi api = RetrofitClient.getRetrofit().create(PanelApi.class);
        // enqueue runs the request off the main thread. On Android, Retrofit delivers onResponse
        // or onFailure on the main thread, so both callbacks can update views.
        api.getUserInfo(StreamUrls.defaultParams()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject body = response.body();
                JsonObject userInfo = body == null ? null : body.getAsJsonObject("user_info");
                // Success needs a user_info object whose auth is exactly 1. For example, auth 0 or
                // a missing user_info leads to refuse, which shows the body text.
                if (userInfo != null && userInfo.has("auth") && userInfo.get("auth").getAsInt() == 1) {
                    // commit writes synchronously before the home screen is shown. activation_type
                    // is always stored as true.
                    AppPrefs.editor.putString("username", username)
                            .putString("password", password)
                            .putString("exp_date", text(userInfo, "exp_date"))
                            .putString("created_at", text(userInfo, "created_at"))
                            .putString("is_trial", text(userInfo, "is_trial"))
                            .putBoolean("activation_type", true)
                            .commit();
                    showHome();
                } else {
                    // With no parsed body, for example an HTTP error, the status code such as
                    // "401" is shown; otherwise the whole JSON body is.
                    refuse(body == null ? String.valueOf(response.code()) : body.toString());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                refuse(t.getMessage());
            }
        });
    }

    /**
     * Only the in-memory credentials are reset. The form stays on screen so the user can try
     * again.
     */
    private void refuse(String answer) {
        AppPrefs.username = "";
        AppPrefs.password = "";
        TextView message = findViewById(R.id.sign_in_message);
        message.setText(getString(R.string.sign_in_refused, answer));
    }

    /**
     * A missing field or a JSON null becomes an empty string; for example {"exp_date": null}
     * stores "".
     */
    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private void showHome() {
        // The whole content view is replaced, which also removes the sign-in form after a
        // successful sign-in.
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_live).setOnClickListener(v -> startActivity(new android.content.Intent(this, LiveActivity.class)));
        findViewById(R.id.btn_movies).setOnClickListener(v -> show(new MoviesFragment()));
        findViewById(R.id.btn_series).setOnClickListener(v -> show(new SeriesFragment()));
        findViewById(R.id.btn_catch_up).setOnClickListener(v -> show(new OnDemandFragment()));
        findViewById(R.id.btn_players).setOnClickListener(v -> show(new PlayerFragment()));
        findViewById(R.id.btn_account).setOnClickListener(v -> show(new UserInfoFragment()));
        findViewById(R.id.btn_settings).setOnClickListener(v -> show(new UserSettingsFragment()));
        // Focus starts on the players button so key navigation begins there.
        View first = findViewById(R.id.btn_players);
        first.requestFocus();
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment held home_content. Nothing is added to the back stack,
        // so Back leaves the activity rather than returning to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content, fragment).commit();
    }
}
