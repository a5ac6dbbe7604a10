/*
 * Checks DatabaseManager on the Robolectric application for contacts kept per active user, the
 * active deposit intent and its expiry, and providers with their branches. Each test builds a new
 * manager and signs in user "7" through the Shared singleton; since switching that user between
 * calls changes what getContactsList returns, the manager reads the active user on each call.
 */
package com.velberel.baseandroid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.velberel.baseandroid.models.BankAccount;
import com.velberel.baseandroid.models.ContactModel;
import com.velberel.baseandroid.models.FeeModel;
import com.velberel.baseandroid.models.IntentResponse;
import com.velberel.baseandroid.models.ServicePointInfo;
import com.velberel.baseandroid.models.ServicePointProvider;
import com.velberel.baseandroid.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** The local store that log-in (contacts), cash deposits (the active intent) and the service points rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private DatabaseManager db;

    @Before
    public void setUp() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        signIn("7");
    }

    /**
     * Only the id is set; the contact checks need nothing else.
     */
    private static void signIn(String id) {
        User user = new User();
        user.setId(id);
        Shared.getInstance().setActiveUser(user);
    }

    @Test
    public void contactsAreKeptPerUserWithTheirBankAccount() {
        ContactModel contact = new ContactModel();
        contact.setId("c1");
        contact.setFirstName("Dana");
        BankAccount account = new BankAccount();
        account.setAccountNumber("123456");
        contact.setBankAccount(account);
        // The bank account is saved with the contact and has to come back nested in it.
        db.addOrUpdateContact(contact);

        List<ContactModel> mine = db.getContactsList();
        assertEquals(1, mine.size());
        assertEquals("Dana", mine.get(0).getFirstName());
        assertEquals("123456", mine.get(0).getBankAccount().getAccountNumber());

        // User "8" sees none of user "7"'s contacts.
        signIn("8");
        assertEquals(0, db.getContactsList().size());

        // Switched back to "7" before deleting, so the delete and the check run against the
        // contact's owner.
        signIn("7");
        db.deleteContact("c1");
        assertEquals(0, db.getContactsList().size());
    }

    @Test
    public void anIntentCountsOnlyUntilItExpiresAndIsClearedByItsCode() {
        IntentResponse intent = new IntentResponse();
        intent.setAmount(new BigDecimal("250.50"));
        intent.setCode("AB12");
        // Expiry in epoch milliseconds, one minute ahead.
        intent.setExpires(System.currentTimeMillis() + 60_000);
        db.updateActiveIntent(intent);

        IntentResponse active = db.getActiveIntent();
        assertEquals("AB12", active.getCode());
        // compareTo, since BigDecimal.equals also compares scale and "250.5" would not equal
        // "250.50".
        assertEquals(0, new BigDecimal("250.50").compareTo(active.getAmount()));

        db.clearActiveIntent("AB12");
        assertNull(db.getActiveIntent());

        // The same intent saved again with an expiry 1 ms in the past reads back as null, so
        // expiry is checked when the intent is read.
        intent.setExpires(System.currentTimeMillis() - 1);
        db.updateActiveIntent(intent);
        assertNull(db.getActiveIntent());
    }

    @Test
    public void eachProviderIsReadBackWithItsOwnBranches() {
        ArrayList<ServicePointProvider> providers = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            ServicePointProvider provider = new ServicePointProvider();
            provider.setId(id);
            provider.setName("Provider " + id);
            ServicePointInfo branch = new ServicePointInfo();
            // Branch ids 11 and 12 tie each branch to provider 1 or 2, which the loop below
            // checks.
            branch.setId(10 + id);
            branch.setName("Branch " + id);
            // An empty fee array rather than null.
            branch.setFee(new FeeModel[0]);
            provider.setServicePointInfos(new ServicePointInfo[]{branch});
            providers.add(provider);
        }
        db.updateProvidersList(providers);

        for (ServicePointProvider provider : db.getProviders()) {
            assertEquals(1, provider.getServicePointInfos().length);
            assertEquals(10 + provider.getId(), provider.getServicePointInfos()[0].getId());
        }
    }
}
