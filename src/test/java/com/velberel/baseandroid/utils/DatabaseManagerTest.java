package com.velberel.baseandroid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.velberel.baseandroid.models.BankAccount;
import com.velberel.baseandroid.models.ContactModel;
import com.velberel.baseandroid.models.IntentResponse;
import com.velberel.baseandroid.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

/** The local store that log-in (contacts) and cash deposits (the active intent) rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private DatabaseManager db;

    @Before
    public void setUp() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        signIn("7");
    }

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
        db.addOrUpdateContact(contact);

        List<ContactModel> mine = db.getContactsList();
        assertEquals(1, mine.size());
        assertEquals("Dana", mine.get(0).getFirstName());
        assertEquals("123456", mine.get(0).getBankAccount().getAccountNumber());

        signIn("8");
        assertEquals(0, db.getContactsList().size());

        signIn("7");
        db.deleteContact("c1");
        assertEquals(0, db.getContactsList().size());
    }

    @Test
    public void anIntentCountsOnlyUntilItExpiresAndIsClearedByItsCode() {
        IntentResponse intent = new IntentResponse();
        intent.setAmount(new BigDecimal("250.50"));
        intent.setCode("AB12");
        intent.setExpires(System.currentTimeMillis() + 60_000);
        db.updateActiveIntent(intent);

        IntentResponse active = db.getActiveIntent();
        assertEquals("AB12", active.getCode());
        assertEquals(0, new BigDecimal("250.50").compareTo(active.getAmount()));

        db.clearActiveIntent("AB12");
        assertNull(db.getActiveIntent());

        intent.setExpires(System.currentTimeMillis() - 1);
        db.updateActiveIntent(intent);
        assertNull(db.getActiveIntent());
    }
}
