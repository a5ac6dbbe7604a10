package com.velberel.android.analytics;

import android.content.Context;

import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.Shared;

import io.branch.referral.BranchShortLinkBuilder;

/**
 * Builds Branch links that carry the user's referral code.
 */
public class BranchIOService {

    /**
     * Creates a short link that opens the given url and carries the user's referral code, and
     * hands it to the consumer. If Branch fails, the consumer gets the url itself.
     */
    public void createLink(Context context, final String url, final Consumer<String> onLink) {
        BranchShortLinkBuilder linkBuilder = new BranchShortLinkBuilder(context)
                .addParameters("refCode", Shared.getInstance().getLoginResponse().getUser().getReferralCode())
                .addParameters("$fallback_url", url);

        linkBuilder.generateShortUrl((link, error) -> onLink.consume(error != null ? url : link));
    }
}
