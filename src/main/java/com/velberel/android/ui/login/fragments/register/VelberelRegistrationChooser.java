/*
 * Shows the first registration screen, offering sign-up by email or through a Facebook login, plus
 * a link to the sign-in screen. Both sign-up paths fill one shared RegisterRequestModel and hand
 * it to PersonalInfoRegistration. The visible Facebook button only forwards its click to a
 * LoginButton. That button's result reaches its callback through the static CALL_BACK_MANAGER,
 * which onActivityResult feeds. On success a Graph "me" request copies the id, name and email into
 * the model and starts a profile picture download, and analytics events mark each step and
 * outcome.
 */
package com.velberel.android.ui.login.fragments.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.android.utils.ImageUtils;
import com.velberel.baseandroid.models.RegisterRequestModel;
import com.velberel.baseandroid.models.ValidateEmailFacebookModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.FileManager;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class VelberelRegistrationChooser extends BaseFragment {

    private Button facebookButtonActivator, signWithEmailButton;

    /**
     * Only its Facebook id is set within this class.
     */
    private ValidateEmailFacebookModel validateEmailFacebookModel = new ValidateEmailFacebookModel();
    private LoginButton facebookLoginButton;

    /**
     * Registration data carried between steps; it comes from newInstance or is created in
     * onCreateView when null, and both sign-up paths pass it on.
     */
    private RegisterRequestModel model;
    /**
     * Both injected fields are set by the inject call at the start of onCreateView, so nothing may
     * use them before that.
     */
    @Inject
    ConnectionManager connectionManager;
    @Inject
    AnalyticsUtils analyticsUtils;


    /**
     * The model is kept in a plain field, not in fragment arguments; a fragment built without it
     * gets an empty model in onCreateView.
     */
    public static VelberelRegistrationChooser newInstance(RegisterRequestModel model) {
        VelberelRegistrationChooser velberelRegistrationChooser = new VelberelRegistrationChooser();
        velberelRegistrationChooser.model = model;
        return velberelRegistrationChooser;
    }

    private TextView signInTextview;

    /**
     * Static, so one manager is shared across fragment instances; onActivityResult must forward
     * results to it, or the login callback is never invoked.
     */
    public static CallbackManager CALL_BACK_MANAGER = CallbackManager.Factory.create();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        analyticsUtils.sendEvent(getContext(), "REGISTER_CHOOSER_WINDOW_OPENED");

        View view = inflater.inflate(R.layout.fragment_registration_chooser, container, false);
        signInTextview = (TextView) view.findViewById(R.id.tv_tou);
        facebookLoginButton = (LoginButton) view.findViewById(R.id.facebook_login_button);
        facebookButtonActivator = (Button) view.findViewById(R.id.facebook_button_activator);
        signWithEmailButton = (Button) view.findViewById(R.id.sign_email_button);
        // A missing model is replaced here so the setters in the callbacks and the next screen
        // never receive null.
        if (model == null) {
            model = new RegisterRequestModel();
        }
        // Listener and Facebook setup use the views looked up above, so they must run after
        // findViewById.
        setClickListeners();
        setupFacebookRegister();
        chageIfAbleWindowNotificationBar();

        // Spaces become char 160, the non-breaking space, so each phrase stays on one line and
        // only the single joining space can wrap.
        String AlreadyText = getString(R.string.already_have_account).replace(' ', (char) 160);
        String SignInText = getString(R.string.Sign_In).replace(' ', (char) 160);
        String FullText = AlreadyText + " " + SignInText;


        // The span covers just the sign-in phrase at the end: with phrase lengths 24 and 7,
        // FullText is 32 long and the span runs from 25 to 32.
        final int startI = FullText.length() - SignInText.length();
        final int endI = FullText.length();

        SpannableStringBuilder sb = new SpannableStringBuilder(FullText);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        sb.setSpan(underlineSpan, startI, endI, 0 );

        // Tapping opens the login activity; updateDrawState draws the link white and underlined
        // instead of in the default link colour.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                analyticsUtils.sendEvent(getContext(), "SIGN_IN_PRESSED_REGISTER");
                startActivity(new Intent(getActivity(), NewLoginActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
                ds.setUnderlineText(true);
            }
        };

        sb.setSpan(clickableSpan, FullText.length() - SignInText.length(), FullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        signInTextview.setText(sb);
        // Without LinkMovementMethod the TextView passes no taps to the ClickableSpan.
        signInTextview.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    /**
     * Colours the status bar; setStatusBarColor exists only from Lollipop on, hence the version
     * check.
     */
    private void chageIfAbleWindowNotificationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // finally change the color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(R.color.velberel_color));
            }
        }
    }


    private void setClickListeners() {
        facebookButtonActivator.setOnClickListener(signUpViaFacebook);
        signWithEmailButton.setOnClickListener(openSignInWithEmail);
    }

    /**
     * Requests read access to friends, email and public profile; setFragment routes the login
     * result to this fragment's onActivityResult.
     */
    private void setupFacebookRegister() {
        List<String> permissionNeeds = new ArrayList<String>();
        permissionNeeds.add("user_friends");
        permissionNeeds.add("email");
        permissionNeeds.add("public_profile");
        facebookLoginButton.setReadPermissions(permissionNeeds);
        facebookLoginButton.setFragment(this);
        facebookLoginButton.registerCallback(CALL_BACK_MANAGER, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Callbacks can arrive after the fragment is detached, when getContext and
                // getBaseActivity are not usable, so they return early.
                if (!isAdded()) return;
                // The token is stored before the profile request, so the model keeps it even if
                // that request fails.
                model.setFacebookToken(loginResult.getAccessToken().getToken());
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                if (!isAdded()) return;
                                JSONObject jsonObject = response.getJSONObject();
                                // A null body means the Graph request failed; its error is sent as
                                // the failure reason and no navigation happens.
                                if (jsonObject == null) {
                                    analyticsUtils.sendEvent(getContext(), "REGISTER_WITH_FACEBOOK_FAILED", AnalyticsUtils.createProps("reason", String.valueOf(response.getError())));
                                    return;
                                }
                                try {
                                    String userId = String.valueOf(jsonObject.get("id"));

                                    validateEmailFacebookModel.setFacebookId(userId);
                                    model.setFacebookId(userId);
                                    // The picture download runs alongside navigation; when it
                                    // finishes, the bitmap is cached to a file and its Uri is set
                                    // on the same model object that was handed to the next screen.
                                    connectionManager.downloadImage("https://graph.facebook.com/" + userId + "/picture?type=large", new Response.Listener<Bitmap>() {
                                        @Override
                                        public void onResponse(Bitmap response) {
                                            Uri uri = ImageUtils.storeImageTo(response, FileManager.getCachedPersonalImageFile(getContext()), "MyPersonalPhoto");
                                            model.setFacebookImageUri(uri);
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            long networkTimeMs = error.getNetworkTimeMs();
                                        }
                                    });
                                    // The name is split on spaces: "A B C" gives first name A and
                                    // last name B, and C is dropped; a one-word name sets only the
                                    // first name.
                                    String[] split = String.valueOf(jsonObject.get("name")).split(" ");

                                    model.setFirstName(split[0]);
                                    if (split.length > 1) {
                                        model.setLastName(split[1]);
                                    }

                                    // The email is read only when the response text contains
                                    // "email", since the user may withhold it and get would then
                                    // throw JSONException.
                                    if (jsonObject.toString().contains("email")) {
                                        String email = String.valueOf(jsonObject.get("email"));
                                        if (email != null) {
                                            model.setEmail(email);
                                        }
                                    }
                                    // Navigation happens once the id and name are parsed, before
                                    // the image download completes.
                                    getBaseActivity().replaceFragment(PersonalInfoRegistration.newInstance(model));
                                    Properties props = AnalyticsUtils.createProps("email", model.getEmail());
                                    analyticsUtils.sendEvent(getContext(), "REGISTER_WITH_FACEBOOK_FINISHED", props);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    analyticsUtils.sendEvent(getContext(), "REGISTER_WITH_FACEBOOK_FAILED", AnalyticsUtils.createProps("reason", e.getMessage()));
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Fields asked of the Graph API; only id, name and email are read in the callback
                // above.
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {
                analyticsUtils.sendEvent(getContext(), "REGISTER_WITH_FACEBOOK_CANCELLED");
            }

            @Override
            public void onError(FacebookException e) {
                analyticsUtils.sendEvent(getContext(), "REGISTER_WITH_FACEBOOK_FAILED", AnalyticsUtils.createProps("reason", e.getMessage()));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes Facebook login results to the shared manager, which calls the callback registered
        // in setupFacebookRegister.
        CALL_BACK_MANAGER.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Email sign-up skips Facebook and passes the model as it is, which may still be empty.
     */
    View.OnClickListener openSignInWithEmail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analyticsUtils.sendEvent(getContext(), "REGISTER_WITH_EMAIL_PRESSED");
            getBaseActivity().replaceFragment(PersonalInfoRegistration.newInstance(model));
        }
    };

    /**
     * Delegates to the LoginButton so that its permissions and registered callback apply.
     */
    View.OnClickListener signUpViaFacebook = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analyticsUtils.sendEvent(getContext(), "REGISTER_WITH_FACEBOOK_PRESSED");
            facebookLoginButton.performClick();
        }
    };
}
