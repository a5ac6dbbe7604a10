/*
 * Runs a Facebook login from a tab screen and, once it succeeds, sends the user's Facebook
 * identity and raw friends reply to the server before opening the friends list. A click on either
 * button reaches the LoginButton's listener, which registers a callback on the static
 * CALL_BACK_MANAGER. onActivityResult forwards login results to that manager, which then fires the
 * callback. On success three Graph requests start at once: a /me request that stores the Facebook
 * user id in default preferences and sets myName, a /me/friends request whose reply is sent
 * through connectionManager, and a second /me request that only holds a progress dialog open. The
 * server's answer leads either to an error dialog that logs out of Facebook or to the
 * FacebookFriendsList screen.
 */
package com.velberel.android.ui.neematoneema.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.FacebookModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Shared;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link FacebookLoginFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FacebookLoginFragment extends BaseFragment {

    private static final String TAG = "FacebookLoginFragment";

    public static int FACEBOOK_LOGIN_CODE = 0xFACE;
    public static int MAIN_FACEBOOK_LOGIN_CODE = 0x1FACE;
    /**
     * Static, so every instance of this fragment registers on, and forwards results to, the same
     * manager.
     */
    public static CallbackManager CALL_BACK_MANAGER= CallbackManager.Factory.create();
    private int containerId = R.id.send_container;
    private LoginButton loginButton ;
    /**
     * Package-private so FacebookLoginFragment_MembersInjector, in the same package, can assign it
     * and analyticsUtils during onCreateView.
     */
    @Inject
    ConnectionManager connectionManager;
    @Inject
    AnalyticsUtils analyticsUtils;
    /**
     * Set by the first /me callback and read when the /me/friends reply is sent to the server. The
     * two requests run side by side with no ordering between them, so it can still be null at that
     * point.
     */
    private String myName;

    public FacebookLoginFragment() { }

    public static FacebookLoginFragment newInstance() {
        return new FacebookLoginFragment();
    }

    @Override
    public boolean isTabFragment() {
        return true;
    }

    @Override
    public void onTabSelected() {

    }

    /**
     * Injection comes first because the login callbacks use connectionManager. The view is
     * inflated anew on each call with attachToRoot false, which leaves attaching it to the
     * fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((Application) getActivity().getApplication()).getNetComponent().inject(this);

        // Turns on the SDK's logging of Graph requests for the whole SDK, and does so again on
        // every view creation.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);

        View view = inflater.inflate(R.layout.fragment_facebook_login, container, false);
         loginButton = (LoginButton)view.findViewById(R.id.facebook_login_button);
        loginButton.setBackgroundResource(R.drawable.facebook_login_button);
        // Styled button whose clicks are passed on to the LoginButton through facebookLogin.
        Button my_login_button = view.findViewById(R.id.facebook_login_button2);

        // Read permissions requested when the LoginButton starts its login; user_friends is the
        // one /me/friends relies on.
        List<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("user_friends");
        permissionNeeds.add("email");
        permissionNeeds.add("public_profile");
        loginButton.setReadPermissions(permissionNeeds);

        my_login_button.setOnClickListener(facebookLogin);

        // Each click registers the login callback again on the shared manager, so it is in place
        // before the result comes back through onActivityResult.
        loginButton.setOnClickListener(logininToFacebook);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores containerId under the key "containerId" before the default state is saved.
        outState.putInt("containerId", containerId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides the soft keyboard from whichever view has focus, then hands FacebookFriendsList to the
     * host through setN2N. The cast needs the host to be a MainActivity, and nothing is shown when
     * getBaseActivity() is null.
     */
    public void showFriendsListScreen() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (getBaseActivity()!= null) {
            FacebookFriendsList fragment = FacebookFriendsList.newInstance();
            ((MainActivity)getBaseActivity()).setN2N(fragment);
        }
    }

    /**
     * Forwards clicks from the styled button to the LoginButton, so both buttons go through
     * logininToFacebook and the SDK's own login.
     */
    private View.OnClickListener facebookLogin = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loginButton.performClick();
        }
    };

    private View.OnClickListener logininToFacebook = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loginButton.registerCallback(CALL_BACK_MANAGER, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(final LoginResult loginResult) {

                    // First /me request. Its callback stores the Facebook user id under the active
                    // user's id in default preferences; commit writes synchronously. It then takes
                    // myName from the reply's name field. A missing name throws JSONException,
                    // which is only printed.
                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    Log.d("checkResponse", response.toString());
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.context);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(Shared.getInstance().getActiveUser().getId(), AccessToken.getCurrentAccessToken().getUserId()).commit();

                                    try {
                                        if (response.getJSONObject() != null) {
                                            myName = response.getJSONObject().getString("name");
                                            Log.d("checkResponse",myName);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    Bundle parameters = new Bundle();
                    // Fields asked of /me; of these only name is read back here.
                    parameters.putString("fields", "id,name,email,gender, birthday");
                    request.setParameters(parameters);
                    request.executeAsync();

                    /* make the API call */
                    new GraphRequest(
                            AccessToken.getCurrentAccessToken(),
                            "/me/friends",
                            null,
                            HttpMethod.GET,
                            new GraphRequest.Callback() {
                                public void onCompleted(GraphResponse response) {
                                    Log.d("checkResponseFriends", response.toString());

                                    // FacebookModel carries the login token's user id and token
                                    // string, the whole friends reply as text from toString, and
                                    // myName as it stands at that moment.
                                    connectionManager.sendFacebookId(new FacebookModel(loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), response.toString(), myName), new HttpListener<Object>() {
                                        @Override
                                        public void onResponse(Object response, ErrorModel error) {
                                            // A server error shows its description, and pressing
                                            // Ok logs out of Facebook, clearing the current token.
                                            // Any reply without an error opens the friends list.
                                            if (error!=null){
                                                new CustomAlertDialog.Builder(getActivity())
                                                        .setMessage(error.getDescription())
                                                        .setPositiveButton("Ok", new CustomAlertDialog.OnClickListener() {
                                                            @Override
                                                            public void onClick(CustomAlertDialog dialog, View button) {
                                                                LoginManager.getInstance().logOut();
                                                            }
                                                        })
                                                        .show();
                                            }else {
                                                showFriendsListScreen();
                                            }
                                        }
                                    });

                                }
                            }
                    ).executeAsync();

                    // The dialog opened here is closed only by request2's callback, whatever that
                    // request returns; an error from it is only logged.
                    getBaseActivity().showProgressDialog();
                    GraphRequest request2 = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    getBaseActivity().dismissProgressDialog();
                                    if (response.getError() != null){
                                        Log.d("facebookError",response.toString());
                                    }
                                }
                            });
                    request2.executeAsync();
                }

                // Cancel and error are only logged, and the screen stays as it is.
                @Override
                public void onCancel() {
                    Log.d("Facebook", "cancel");
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.d("Facebook", "error");
                }
            });
        }
    };

    /**
     * Passes every result to the shared manager, which picks out the login result and fires the
     * registered callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        CALL_BACK_MANAGER.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
