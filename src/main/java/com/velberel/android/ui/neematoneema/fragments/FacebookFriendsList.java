/*
 * Shows the signed-in user's Graph API friends as a vertical stack of FriendsListControl rows,
 * with a search box that filters them by name. The first onCreateView inflates the layout, starts
 * one asynchronous /me/friends request and attaches the search watcher; later calls return the
 * same view, so neither step runs twice. The request callback rebuilds the rows, one per friend,
 * each loading its own picture, or switches to the no-friends state when the response holds no
 * friend data. Typing hides rows whose name does not contain the text and shows the no-friends
 * container when none remain.
 */
package com.velberel.android.ui.neematoneema.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.neematoneema.controls.FacebookFriend;
import com.velberel.android.ui.neematoneema.controls.FriendsListControl;
import com.velberel.android.ui.send.controls.ContactFieldControl;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.CustomTextWatcher;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFriendsList extends BaseFragment {

    private LinearLayout listContainer;
    private ContactFieldControl searchField;
    private LinearLayout searchNoFriendsText;

    /**
     * Filled in response order, one entry per row added to listContainer.
     */
    private FacebookFriend myFriendsList[];
    private int containerId = R.id.send_container;

    private View view;

    @Inject
    AnalyticsUtils analyticsUtils;

    public static FacebookFriendsList newInstance() {
        final FacebookFriendsList f = new FacebookFriendsList();
        return f;
    }

    /**
     * Same as the no-argument factory but replaces the default container id send_container.
     */
    public static FacebookFriendsList newInstance(int id) {
        final FacebookFriendsList f = new FacebookFriendsList();
        f.containerId = id;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so returning to this fragment reuses the rows
        // already built instead of requesting them again.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_fb_friends_list, container, false);
            UIUtils.setCloseKeyboardOnClick(view, getActivity());

            listContainer = view.findViewById(R.id.friends_list_container);
            searchField = view.findViewById(R.id.friends_search_text);
            searchNoFriendsText = view.findViewById(R.id.tnt_text_constainer);
            reloadData();
            searchField.getTextInput().addTextChangedListener(searchTextWatcher);

        }

        return view;
    }

    private void reloadData() {
        Bundle params = new Bundle();
        // Asks for up to 1000 friends in the single response this fragment reads.
        params.putString("limit", "1000");

        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        // The reply arrives asynchronously; if the fragment has left its activity
                        // by then, the views and getActivity can no longer be used, so the reply
                        // is ignored.
                        if(!isAdded()) {
                            return;
                        }
                        try {
                            // Clearing first means the container holds only rows from this
                            // response.
                            listContainer.removeAllViews();

                            JSONArray array = facebookDataExists(response);

                            if (array != null) {

                                myFriendsList = new FacebookFriend[array.length()];
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject object = array.getJSONObject(i);
                                    // A missing id or name key throws JSONException, which ends
                                    // the loop and shows the no-friends state while rows already
                                    // added stay in place.
                                    String id = object.get("id").toString();
                                    String name = object.get("name").toString();

                                    myFriendsList[i] = new FacebookFriend(id, name);
                                    FriendsListControl friendsListControl = new FriendsListControl(getActivity());
                                    friendsListControl.setFriend(myFriendsList[i]);
                                    listContainer.addView(friendsListControl);
                                }
                            } else {
                                setNoFriendsState();
                            }

                        } catch (JSONException e) {
                            setNoFriendsState();
                        }
                    }
                }).executeAsync();

    }



    /**
     * Returns the data array only when the body parsed, has a data key and holds at least one
     * entry; a null body, a missing key or an empty array all give null. Example: a body of
     * {"data":[]} returns null, and the caller shows the no-friends state.
     */
    private JSONArray facebookDataExists(GraphResponse response) {
        JSONObject graphObject = response.getJSONObject();
        if(graphObject == null) {
            return null;
        }
        JSONArray data;
        try {
            data = graphObject.getJSONArray("data");
            if(data != null && data.length() > 0) {
                return data;
            }
        } catch (JSONException e) {
            return null;
        }

        return null;
    }

    public void setNoFriendsState() {
        // The keyboard is hidden only when some view has focus, since the window token comes from
        // that view.
        final View v = getActivity().getCurrentFocus();
        if (v != null) {
            final InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }



        // The same container is the empty-result message for search; here the search field is also
        // removed.
        searchNoFriendsText.setVisibility(View.VISIBLE);
        searchField.setVisibility(View.GONE);
    }

    CustomTextWatcher searchTextWatcher = new CustomTextWatcher() {
        @Override
        public void onTextChanged(String s) {
            // Before onCreateView has run there are no views to filter.
            if (searchField != null) {

                searchNoFriendsText.setVisibility(View.GONE);

                int foundTextCounter = 0;

                for (int j = 0; j < listContainer.getChildCount(); j++) {
                    FriendsListControl myView = null;

                    // Only FriendsListControl children are considered; any other child is left as
                    // it is.
                    if (listContainer.getChildAt(j) instanceof FriendsListControl){
                        myView = (FriendsListControl) listContainer.getChildAt(j);
                    }
                    if (myView != null) {
                        // Case-insensitive substring match: typing AN shows Anna and Dan and hides
                        // Bob, and an empty string matches every row.
                        if(myView.getFriend().getName().toLowerCase().contains(s.toLowerCase())) {
                            myView.setVisibility(View.VISIBLE);
                            foundTextCounter++;
                        } else {
                            myView.setVisibility(View.GONE);
                        }
                    }
                }
                // Zero matches, including an empty container, shows the no-friends container as
                // the message.
                if (foundTextCounter == 0) {
                    searchNoFriendsText.setVisibility(View.VISIBLE);
                } else {
                    searchNoFriendsText.setVisibility(View.GONE);
                }
            }
            super.onTextChanged(s);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }
}
