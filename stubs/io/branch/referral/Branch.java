// Stand-in for the Branch Android SDK (io.branch.referral.Branch).
package io.branch.referral;

public class Branch {

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }
}
