/*
 * Shows a sorted list of contacts to pick from, built from the contacts the server returns plus
 * Facebook friends not already among them, and opens N2NSendAmountFragment for the one tapped.
 * onResume loads the server contacts into contactFromServer and then calls reloadData. When a
 * Facebook token exists, reloadData fetches /me/friends and rebuilds n2nContactList from
 * contactFromServer plus friends whose Facebook id is not yet in tempHashContacts. n2nContactList
 * is the list the adapter was given, so it is cleared and refilled in place before the adapter is
 * notified. The login path matches FacebookLoginFragment's but ends in reloadData, and the
 * Facebook button is shown only while no friend data is available.
 */
package com.velberel.android.ui.neematoneema.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.adapters.N2NAdapter;
import com.velberel.android.ui.tooltip.ToolTip;
import com.velberel.android.ui.tooltip.ToolTipView;
import com.velberel.android.utils.UIUtils;
import com.velberel.android.utils.Utils;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.N2NContact;
import com.velberel.baseandroid.models.N2NContactListWrapper;
import com.velberel.baseandroid.models.N2NType;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.PermissionManager;
import com.velberel.baseandroid.utils.Shared;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link N2NFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class N2NFragment extends BaseFragment implements N2NAdapter.RecyclerViewClickListener {

    public static int FACEBOOK_LOGIN_CODE = 0xFACE;
    public static int MAIN_FACEBOOK_LOGIN_CODE = 0x1FACE;
    /**
     * Static, so it is shared by every instance of this fragment; FacebookLoginFragment holds a
     * separate manager of its own.
     */
    public static CallbackManager CALL_BACK_MANAGER= CallbackManager.Factory.create();
    private int containerId = R.id.send_container;
    private LoginButton loginButton ;

    @Inject
    ConnectionManager connectionManager;
    @Inject
    AnalyticsUtils analyticsUtils;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private N2NAdapter mAdapter;
    /**
     * The same instance is handed to N2NAdapter, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private ArrayList<N2NContact> n2nContactList = new ArrayList<>();
    /**
     * Last server contact list received without error; each rebuild in reloadData starts from it.
     */
    private ArrayList<N2NContact> contactFromServer = new ArrayList<>();
    /**
     * Facebook ids already in n2nContactList, used as a set with the same id as key and value, so
     * friends who are already listed are skipped.
     */
    private HashMap<String, String> tempHashContacts = new HashMap<>();

    private Button myLoginButton, contactsBtn;
    /**
     * Root view kept across onCreateView calls, so the list, adapter and buttons are set up only
     * once per fragment instance.
     */
    private View view;
    private ToolTipView _toolTipView;
    private String myName;
    private TextView emptyView;

    public N2NFragment() { }

    public static N2NFragment newInstance() {
        return new N2NFragment();
    }

    public static N2NFragment newInstance(int containerId) {
        N2NFragment fragment = new N2NFragment();
        fragment.containerId = containerId;
        return fragment;
    }

    /**
     * Injection runs on every call, while layout, adapter and listeners are built only while view
     * is still null; after that the cached view is returned as it is.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((Application) getActivity().getApplication()).getNetComponent().inject(this);

        if (view==null){
            view = inflater.inflate(R.layout.fragment_n2n, container, false);
            UIUtils.setCloseKeyboardOnClick(view, getActivity());
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getBaseActivity());
            recyclerView.setLayoutManager(layoutManager);
            mAdapter = new N2NAdapter(getBaseActivity(), n2nContactList, N2NFragment.this);
            recyclerView.setAdapter(mAdapter);

            loginButton = (LoginButton)view.findViewById(R.id.facebook_login_button);
            loginButton.setBackgroundResource(R.drawable.facebook_login_button);
            myLoginButton = view.findViewById(R.id.facebook_login_button2);
            contactsBtn =view.findViewById(R.id.contacts_btn);
            emptyView =  view.findViewById(R.id.n2n_empty_view);

            contactsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requests the contacts permission through PermissionManager, passing the host
                    // activity.
                    PermissionManager.requestReadContactsPermission(getActivity());
                }
            });

            List<String> permissionNeeds = new ArrayList<>();
            permissionNeeds.add("user_friends");
            permissionNeeds.add("email");
            permissionNeeds.add("public_profile");
            loginButton.setReadPermissions(permissionNeeds);

            myLoginButton.setOnClickListener(facebookLogin);

            loginButton.setOnClickListener(logininToFacebook);
        }

        // Checked on every onCreateView, not just the first, and records with the tag DEPOSIT_N2N
        // whenever the base activity reports isFirstDepositN2N.
        if (getBaseActivity().isFirstDepositN2N()){
            getBaseActivity().recordUXCAM(true,"DEPOSIT_N2N");
        }

        return view;
    }

    /**
     * Shows the contacts tooltip once, as gated by Utils.isFirstTime("LOCATION_HINT"), one second
     * after it is called. The delayed run checks getActivity() again because the fragment may have
     * been detached during the wait.
     */
    private void showN2NHint() {
        if (getActivity() == null)
            return;

        if (!Utils.isFirstTime("LOCATION_HINT"))
            return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null)
                    return;
                ToolTip toolTip = new ToolTip.Builder()
                        .withText("New!\nSelect from phone contacts!")
                        .withBackgroundColor(Color.BLACK)
                        .withTextColor(Color.WHITE)
                        .withTextSize(UIUtils.getPxValue(14))
                        .withTextGravity(Gravity.CENTER)
                        .withPadding(UIUtils.getPxValue(14), UIUtils.getPxValue(14), UIUtils.getPxValue(14), UIUtils.getPxValue(14))
                        .withCornerRadius(24)
                        .build();
                // Anchored below contactsBtn and attached to the root view. It is kept in
                // _toolTipView so that a back press can remove it.
                _toolTipView = new ToolTipView.Builder(getActivity())
                        .withAnchor(contactsBtn)
                        .withToolTip(toolTip)
                        .withGravity(Gravity.BOTTOM)
                        .withParent((ViewGroup) view)
                        .build();

                _toolTipView.show();
            }
        }, 1000);
    }

    /**
     * A back press first removes a visible tooltip and is consumed there; the default handling
     * runs only when no tooltip is showing.
     */
    @Override
    public boolean onBackPressed() {
        if (dismissTooltip())
            return true;

        return super.onBackPressed();
    }

    private boolean dismissTooltip() {
        if (_toolTipView != null) {
            _toolTipView.remove();
            _toolTipView = null;
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the list from contactFromServer plus Facebook friends. Without a current token it
     * only shows the Facebook button and leaves the list as onResume set it.
     */
    private void reloadData() {
        Bundle params = new Bundle();
        // Graph paging parameter asking for up to 1000 friends in a single reply.
        params.putString("limit", "1000");
        if (isLoggedIn()){

            GraphRequest friendsRequest = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/friends",
                    params,
                    HttpMethod.GET,
                    response -> {
                        // The reply can arrive after the fragment has been detached, and in that
                        // case nothing is touched.
                        if (!isAdded())
                            return;
                        try {
                            // Each rebuild starts again from the server contacts and their
                            // Facebook ids, so repeated calls give the same list. Example: server
                            // contacts with Facebook ids 1 and 2 and friends 2 and 3 give three
                            // rows: the two server contacts and friend 3.
                            n2nContactList.clear();
                            tempHashContacts.clear();
                            n2nContactList.addAll(contactFromServer);
                            addToTempHash(contactFromServer);

                            JSONArray data = facebookDataExists(response);
                            if (data != null) {
                                showFacebookBtn(false);
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);

                                    String id = object.get("id").toString();
                                    String name = object.get("name").toString();
                                    N2NContact c = new N2NContact(name, "");
                                    c.setFacebookId(id);
                                    // Because each added id also goes into the map, a friend id
                                    // that appears twice in data is listed only once.
                                    if (tempHashContacts.get(c.getFacebookId()) == null) {
                                        //not found in contacts
                                        n2nContactList.add(c);
                                        tempHashContacts.put(c.getFacebookId(), c.getFacebookId());
                                    }
                                }
                                Collections.sort(n2nContactList);
                                showEmptyView();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // With no friend data, whether the reply has no JSON body, no data
                                // array or an empty one, the Facebook button returns, and the
                                // server contacts are still sorted and shown.
                                showFacebookBtn(true);
                                Collections.sort(n2nContactList);
                                showEmptyView();
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                        }
                    });

            friendsRequest.executeAsync();

        } else {
            showFacebookBtn(true);
        }
    }

    private void showEmptyView() {
        // Covers both a null and an empty list.
        if (n2nContactList == null || n2nContactList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the friends array only when the reply has a JSON body with a non-empty data array. A
     * missing body, a missing data key (its JSONException is caught) or an empty array all give
     * null.
     */
    private JSONArray facebookDataExists(GraphResponse response) {
        JSONObject data = response.getJSONObject();
        if (data == null)
            return null;
        try {
            JSONArray dataValue = data.getJSONArray("data");
            if (dataValue != null && dataValue.length() > 0) {
                return dataValue;
            }
        } catch (JSONException e) {
        }

        return null;
    }

    private View.OnClickListener facebookLogin = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loginButton.performClick();
        }
    };

    /**
     * Same login flow as in FacebookLoginFragment, but once the friends request answers,
     * reloadData rebuilds the list instead of anything being sent to the server.
     */
    private View.OnClickListener logininToFacebook = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loginButton.registerCallback(CALL_BACK_MANAGER, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(final LoginResult loginResult) {

                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    Log.d("checkResponse", response.toString());
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.context);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Stores the Facebook user id under the active user's id in
                                    // default preferences; commit writes synchronously.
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
                                // This reply is only logged; reloadData makes its own /me/friends
                                // request with the limit parameter.
                                public void onCompleted(GraphResponse response) {
                                    Log.d("checkResponseFriends", response.toString());
                                    reloadData();
                                }
                            }
                    ).executeAsync();
                }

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
     * Reloads the server contacts each time the fragment resumes. On success, contactFromServer
     * and n2nContactList are replaced and sorted; on error the previous contactFromServer is kept.
     * Either way reloadData then merges in Facebook friends, and showEmptyView runs at once on the
     * server-only list while the friends request is still pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        connectionManager.getVelberelToVelberelContacts(new HttpListener<N2NContactListWrapper>() {
            @Override
            public void onResponse(N2NContactListWrapper response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                if (error==null) {
                    contactFromServer.clear();
                    contactFromServer.addAll(response.getContacts());
                    addToTempHash(response.getContacts());
                    n2nContactList.clear();
                    n2nContactList.addAll(contactFromServer);
                    Collections.sort(n2nContactList);
                    mAdapter.notifyDataSetChanged();
                }

                reloadData();
                showEmptyView();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Forwards results to this fragment's shared manager so the login callback fires.
        CALL_BACK_MANAGER.onActivityResult(requestCode, resultCode, data);
    }

    private void showFacebookBtn(boolean showFacebookBtn) {
        if (showFacebookBtn) {
            myLoginButton.setVisibility(View.VISIBLE);
        } else {
            myLoginButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view, int position) {

        // position indexes n2nContactList, the adapter's list. A contact with no user id is sent
        // as Facebook and any other as PhoneNumber, and the send screen replaces this one with the
        // four given animations.
        N2NType n2nType = n2nContactList.get(position).getUserId() == null ? N2NType.Facebook : N2NType.PhoneNumber;

        getBaseActivity().replaceFragment(N2NSendAmountFragment.newInstance(n2nContactList.get(position), n2nType), R.anim.slide_in_top, R.anim.anim_alpha, R.anim.anim_alpha2, R.anim.slide_out_bottom);
    }

    /**
     * Only checks that a current access token exists.
     */
    private boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Puts each contact's Facebook id in as both key and value; an id that is already present
     * stays a single entry.
     */
    private void addToTempHash(ArrayList<N2NContact> contacts){
        for (N2NContact contact : contacts) {
            tempHashContacts.put(contact.getFacebookId(), contact.getFacebookId());
        }
    }

    /**
     * Selecting this tab is what schedules the tooltip hint.
     */
    @Override
    public void onTabSelected() {
        showN2NHint();
    }
}
