/*
 * Keeps a local SQLite store for the signed-in user's data: users, settings, contacts with their
 * bank account, pickup method and country, a pending intent with an expiry, service providers with
 * their branches and fees, and saved credit KYC form data. Reads map the first row or every row of
 * a cursor into model objects, and several chain into one another: contact reads pull bank account
 * and pickup rows keyed by the contact id, and branch reads pull fees by branch id. Provider data
 * arrives as one list: updateProvidersTable empties the three provider tables, updateProvidersList
 * writes providers and passes each provider's branches to updateServices, and updateServices
 * stores precomputed sines and cosines and passes each branch's fees to updateFee. The
 * nearest-branch queries use those stored trig values to compute a great-circle distance inside
 * SQL. Several methods read the active user's id through Shared, so a user must already be active
 * when they run.
 */
package com.velberel.baseandroid.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.maps.model.LatLng;
import com.velberel.baseandroid.models.BankAccount;
import com.velberel.baseandroid.models.ContactModel;
import com.velberel.baseandroid.models.CreditKycSaveModel;
import com.velberel.baseandroid.models.FeeModel;
import com.velberel.baseandroid.models.IntentResponse;
import com.velberel.baseandroid.models.PickupMethod;
import com.velberel.baseandroid.models.ServicePointInfo;
import com.velberel.baseandroid.models.ServicePointProvider;
import com.velberel.baseandroid.models.SettingsModel;
import com.velberel.baseandroid.models.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper for the local velberelDb database. Most methods open a connection per call and
 * close it before returning.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    /**
     * Used as the DEFAULT of the phone_number column that onUpgrade adds. Existing user rows
     * therefore receive this four-character text rather than an SQL NULL.
     */
    public static final String DEFAULT_NUMBER = "NULL";
    private static final String DATABASE_NAME = "velberelDb";
    /**
     * When this value is raised, SQLiteOpenHelper calls onUpgrade with the stored version the next
     * time the database is opened. Only versions 1 and 2 have their own steps there. The
     * contact_extras checks run on every upgrade.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * The SELECT_* constants end where a clause can be appended. Callers add a " where ..."
     * string, or, for SELECT_PROVIDER and SELECT_FEE, concatenate an int id directly after the "=
     * ".
     */
    private static final String SELECT_USER = "SELECT email, first_name, last_name, id, contactId, phone_number from users ";
    /**
     * amount is kept as text. updateActiveIntent writes it with toPlainString and getActiveIntent
     * parses it back into a BigDecimal, so the decimal value round-trips without passing through a
     * float.
     */
    private static final String SELECT_INTENT = "select user_id, amount, expires, code from intents ";

    private static final String SELECT_SETTINGS = "select push, sms, email, sound, currency, gender, birthday, passport, address from settings ";

    private static final String PROVIDERS_TABLE = "providers";
    private static final String BRANCHES_TABLE = "providers_branches";
    private static final String FEE_TABLE = "fees";
    private static final String SELECT_PROVIDER = "select id, name,template_type, icon_version,description FROM providers WHERE id = ";
    private static final String SELECT_SERVICE_PROVIDER = "select id, prvoider_id, name,lan,lat,phone_number,services,imageVersion,opening_hours,address,provider_name,provider_type from providers_branches where name = ";

    private static final String SELECT_FEE = "select service_id, text, fee from fees where service_id = ";
    private static final String SELECT_BRANCH_PROVIDERS = "select id, name FROM providers_branches WHERE name LIKE ";

    /**
     * The left join matches countries.user_id against the contact id, because addOrUpdateContact
     * stores the contact id in that column. A contact with no country row still comes back, with
     * nulls in the last two columns. The result has two columns named id and two named name.
     */
    private static final String SELECT_CONTACT = "SELECT c.id, c.uri, c.name, c.first_name, c.last_name, c.id_number, c.phone, c.address, c.transfer_method, c.image_uri, co.id, co.name FROM contacts c left join countries co on c.id = co.user_id ";

    /**
     * Bank account rows are keyed by the contact id in the id column. That column is only filtered
     * on here, never selected.
     */
    private static final String SELECT_BANK_ACCOUNT = "SELECT bank_id, name, branch, account_number,extras,contact_extras from bank_accounts ";

    private static final String SELECT_PICKUP_METHOD = "SELECT method_id, name, extras, contact_extras from pickup_methods";

    private int friendsSent;
    private int friendsDownloaded;
    private String id;
    private String email;
    private String firstName;
    private String lastName;
    private String contactId;
    private float referralBonus;
    private String phoneNumber;
    private int kycStatus;

    /**
     * Nothing is opened here. The database file is created or upgraded on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this once, when no database file exists yet. The first seven tables
     * are created inside an explicit transaction and the provider and KYC tables after it. Column
     * transfer_method has no declared type, so SQLite stores its values with whatever type they
     * arrive as.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        db.execSQL("CREATE TABLE contacts (id TEXT PRIMARY KEY, user_id TEXT, uri TEXT, name TEXT, first_name TEXT, last_name TEXT, phone TEXT, id_number TEXT, address TEXT, country TEXT, transfer_method, image_uri TEXT, last_modified INTEGER);");
        db.execSQL("CREATE TABLE bank_accounts (id TEXT PRIMARY KEY, bank_id TEXT, name TEXT, branch TEXT, account_number TEXT, extras TEXT, contact_extras TEXT);");
        db.execSQL("CREATE TABLE countries (user_id TEXT PRIMARY KEY, id INTEGER, name TEXT);");
        db.execSQL("CREATE TABLE pickup_methods (id TEXT PRIMARY KEY, method_id INTEGER, name TEXT, extras TEXT, contact_extras TEXT);");
        db.execSQL("CREATE TABLE users (id TEXT PRIMARY KEY, first_name TEXT, last_name TEXT, email TEXT, contactId TEXT, active INTEGER, phone_number TEXT);");
        db.execSQL("CREATE TABLE settings (id TEXT PRIMARY KEY, push INTEGER, sms INTEGER, email INTEGER, sound INTEGER, currency TEXT, gender TEXT, birthday INTEGER, passport TEXT, address TEXT)");

        db.execSQL("CREATE TABLE intents (user_id TEXT PRIMARY KEY, amount STRING, expires INTEGER, code STRING);");
        db.setTransactionSuccessful();
        db.endTransaction();
        // createProvidersTables creates these three tables with the same schema. A column change
        // here must also be made there, or tables recreated later will differ from first-install
        // ones.
        db.execSQL("CREATE TABLE providers (id INTEGER PRIMARY KEY, name TEXT, template_type INTEGER, icon_version INTEGER,description TEXT);");
        // cos_lat, sin_lat, cos_lng and sin_lng are filled by updateServices from lat and lan in
        // degrees. lan is the longitude, as the cos_lng computation shows. The distance queries
        // read these four columns.
        db.execSQL("CREATE TABLE providers_branches (id INTEGER PRIMARY KEY,prvoider_id INTEGER, name TEXT, lan REAL, lat REAL, phone_number TEXT, services INTEGER, imageVersion INTEGER, opening_hours TEXT,address TEXT,provider_type INTEGER,provider_name TEXT,cos_lat REAL,sin_lat REAL,cos_lng REAL,sin_lng REAL);");
        // The fees table has no key. Each fee is its own row tagged with service_id, so writing
        // the same service's fees twice without clearing the table stores them twice.
        db.execSQL("CREATE TABLE fees(service_id INTEGER,text TEXT, fee REAL);");
        // Rows are found by matching name with LIKE in saveCreditKycData and getCreditKycData.
        // createCreditKycTable declares the same schema with IF NOT EXISTS.
        db.execSQL("CREATE TABLE credit_kyc_table(name TEXT,email TEXT,phone_number TEXT,street TEXT,city TEXT,country_pos INTEGER,day_pos INTEGER,month_pos INTEGER,year_pos INTEGER,occupation TEXT,id_number TEXT,nationality_pos INTEGER, gender_pos INTEGER);");
        db.execSQL("CREATE TABLE user_info(name TEXT,email TEXT,phone_number TEXT,street TEXT,city TEXT,country_id INTEGER,id_number TEXT, gender TEXT);");

    }

    /**
     * Each replace is SQLite's INSERT OR REPLACE: a row with the same primary key is deleted, then
     * the new one is inserted. If the contact has no country, bank account or pickup method, any
     * existing child row for it is left untouched rather than removed.
     */
    public void addOrUpdateContact(ContactModel contact) {
        SQLiteDatabase db = getWritableDatabase();
        db.replace("contacts", null, contact.getValues());
        if (contact.getCountryModel() != null) {
            ContentValues cv = contact.getCountryModel().getValues();
            // The country row's key is the contact id, which is what SELECT_CONTACT joins on.
            cv.put("user_id", contact.getId());
            db.replace("countries", null, cv);
        }
        if (contact.getBankAccount() != null) {
            ContentValues cv = contact.getBankAccount().getValues();
            // This overwrites any id the bank account values carried with the contact id, so
            // getBankAccount(contactId) finds the row.
            cv.put("id", contact.getId());
            db.replace("bank_accounts", null, cv);
        }
        if (contact.getPickupMethod() != null) {
            ContentValues cv = contact.getPickupMethod().getValues();
            cv.put("id", contact.getId());
            // The id column holds the contact id, while method_id holds the pickup method's own
            // id. SELECT_PICKUP_METHOD reads method_id back.
            cv.put("method_id", contact.getPickupMethod().getId());
            db.replace("pickup_methods", null, cv);
        }
        db.close();
    }

    /**
     * Only the first matching row is used, and the method returns null when no contact has this
     * uri. The bank account and pickup method are fetched by separate calls, each keyed by the
     * contact id.
     */
    public ContactModel getContactByUri(String uri) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(SELECT_CONTACT + " where c.uri = ?", new String[]{String.valueOf(uri)});
        ContactModel ret = null;
        if (c.moveToFirst()) {
            ret = ContactModel.createFromCursor(c);
            ret.setPickupMethod(getPickupMethod(ret.getId()));
            ret.setBankAccount(getBankAccount(ret.getId()));
            // The end point id comes from the bank account when a bank account row exists for the
            // contact. The pickup method's id is used only when getBankAccount returned null.
            ret.setServiceEndPoint(Shared.getInstance().getAvailableCountries().getServicePointForEndPointId(ret.getBankAccount() != null ? ret.getBankAccount().getId() : ret.getPickupMethod().getId()));
        }
        c.close();
        db.close();
        return ret;
    }

    /**
     * Settings are keyed by the active user's id taken from Shared. The method returns null until
     * a settings row has been saved for that user.
     */
    public SettingsModel getActiveSettingModel() {
        String id = Shared.getInstance().getActiveUser().getId();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(SELECT_SETTINGS + " where id = ?", new String[]{String.valueOf(id)});
        SettingsModel ret = null;
        if (c.moveToFirst()) {
            ret = SettingsModel.createFromCursor(c);
        }
        c.close();
        db.close();
        return ret;
    }

    /**
     * A REPLACE writes a whole new row, so any column absent from the values becomes null rather
     * than keeping its old stored value.
     */
    public void updateSettingModel(SettingsModel settingsModel) {
        SQLiteDatabase db = getWritableDatabase();
        db.replace("settings", null, settingsModel.getValues());
        db.close();
    }


    /**
     * Same lookup as getContactByUri but keyed by contact id, and without resolving a service end
     * point.
     */
    public ContactModel getContactById(String id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(SELECT_CONTACT + " where c.id = ?", new String[]{String.valueOf(id)});
        ContactModel ret = null;
        if (c.moveToFirst()) {
            ret = ContactModel.createFromCursor(c);
            ret.setPickupMethod(getPickupMethod(ret.getId()));
            ret.setBankAccount(getBankAccount(ret.getId()));
        }
        c.close();
        db.close();
        return ret;
    }

    /**
     * The id is a contact id, the key addOrUpdateContact stores bank accounts under. Returns null
     * when the contact has no bank account.
     */
    public BankAccount getBankAccount(String id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(SELECT_BANK_ACCOUNT + " where id = ?", new String[]{String.valueOf(id)});
        BankAccount ba = null;
        if (c.moveToFirst()) {
            ba = BankAccount.createFromCursor(c);
        }
        c.close();
        db.close();
        return ba;
    }

    /**
     * The id is a contact id, as in getBankAccount. Returns null when no pickup method is stored
     * for it.
     */
    public PickupMethod getPickupMethod(String id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(SELECT_PICKUP_METHOD + " where id = ?", new String[]{String.valueOf(id)});
        PickupMethod ret = null;
        if (c.moveToFirst()) {
            ret = PickupMethod.createFromCursor(c);
        }
        c.close();
        db.close();
        return ret;
    }

    /**
     * LIKE with the bare user id and no wildcards acts as an equality test that ignores ASCII
     * case. Any % or _ in an id would still act as a wildcard. Rows whose last_modified is NULL
     * sort last under DESC. Each contact adds two more queries, for its pickup method and bank
     * account.
     */
    public List<ContactModel> getContactsList() {
        List<ContactModel> ret = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(SELECT_CONTACT + " where c.user_id like ? order by last_modified desc", new String[]{String.valueOf(Shared.getInstance().getActiveUser().getId())});
        if (c.moveToFirst()) {
            do {
                ContactModel cm = ContactModel.createFromCursor(c);
                cm.setPickupMethod(getPickupMethod(cm.getId()));
                cm.setBankAccount(getBankAccount(cm.getId()));
                ret.add(cm);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return ret;
    }

    /**
     * The current time in milliseconds is written into the SQL text as a literal, and only the
     * contact id is bound. getContactsList sorts on this column.
     */
    public void updateLastModifiedDate(String contactId) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "update contacts set last_modified = " + System.currentTimeMillis() + " where id = ?";
        db.execSQL(query, new Object[]{String.valueOf(contactId)});
        db.close();
    }


    /**
     * Only the first user with active > 0 is returned. addUser does not clear other users' flags;
     * resetActiveUser clears all of them.
     */
    public User getActiveUser() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(SELECT_USER + " WHERE active > 0", null);
        User u = null;
        // A fresh cursor sits before the first row, so this first moveToNext behaves like
        // moveToFirst.
        if (c.moveToNext()) {
            u = User.createFromCursor(c);
        }
        c.close();
        db.close();
        return u;
    }

    /**
     * Child rows go first, then the contact row. Each delete is a separate statement outside a
     * transaction.
     */
    public void deleteContact(String contactId) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from bank_accounts where id = ?";
        db.execSQL(query, new Object[]{String.valueOf(contactId)});
        query = "delete from pickup_methods where id = ?";
        db.execSQL(query, new Object[]{String.valueOf(contactId)});
        query = "delete from countries where user_id = ?";
        db.execSQL(query, new Object[]{String.valueOf(contactId)});
        query = "delete from contacts where id = ?";
        db.execSQL(query, new Object[]{String.valueOf(contactId)});
        db.close();
    }

    /**
     * Clears the flag on every user row, so getActiveUser returns null until a user is added with
     * setActive true.
     */
    public void resetActiveUser() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("update users set active = 0");
        db.close();
    }

    /**
     * No WHERE clause: every stored user row gets this phone number, not only the active one.
     */
    public void updateUserNumber(String number) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("update users set phone_number = ?", new Object[]{number});
        db.close();
    }

    /**
     * When setActive is false, nothing is added to the values here. The stored active flag then
     * depends only on what getValues supplies, because REPLACE drops the previous row's value.
     */
    public void addUser(User user, boolean setActive) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = user.getValues();
        if (setActive) {
            cv.put("active", 1);
        }
        db.replace("users", null, cv);
        db.close();
    }

    /**
     * An intent is returned only while expires is strictly greater than the current time. For
     * example, with now = 5000 and expires = 5000 the result is null. Expired rows stay in the
     * table until clearActiveIntent removes them.
     */
    public IntentResponse getActiveIntent() {
        String id = Shared.getInstance().getActiveUser().getId();
        long millis = System.currentTimeMillis();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(SELECT_INTENT + " where user_id = ? and expires > " + millis, new String[]{String.valueOf(id)});
        IntentResponse ir = null;
        if (c.moveToFirst()) {
            ir = new IntentResponse();
            ir.setAmount(new BigDecimal(c.getString(1)));
            ir.setExpires(c.getLong(2));
            ir.setCode(c.getString(3));
        }
        c.close();
        db.close();
        return ir;
    }

    /**
     * A null code deletes every intent row for the user. A non-null code is matched with LIKE,
     * which ignores ASCII case and treats % and _ as wildcards.
     */
    public void clearActiveIntent(String id, String code) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from intents where user_id = ?";
        Object[] args = new Object[]{id};
        if (code != null) {
            query += " and code like ?";
            args = new Object[]{id, code};
        }
        query += ";";
        db.execSQL(query, args);
        db.close();
    }

    /**
     * Resolves the user id from Shared's active user, so an active user must exist.
     */
    public void clearActiveIntent(String code) {
        String id = Shared.getInstance().getActiveUser().getId();
        clearActiveIntent(id, code);
    }

    /**
     * user_id is the table's primary key, so each user holds at most one intent and this replace
     * overwrites the previous one.
     */
    public void updateActiveIntent(IntentResponse ir) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("user_id", Shared.getInstance().getActiveUser().getId());
        cv.put("amount", ir.getAmount().toPlainString());
        cv.put("expires", ir.getExpires());
        cv.put("code", ir.getCode());
        db.replace("intents", null, cv);
        db.close();
    }

    /**
     * insertOrThrow throws on a duplicate provider id, because id is the primary key. The table
     * must therefore be empty of these ids first; updateProvidersTable clears it before calling
     * here. Branches are written after this connection is closed, one updateServices call per
     * provider.
     */
    public void updateProvidersList(ArrayList<ServicePointProvider> providerList) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.query(PROVIDERS_TABLE, null, null, null, null, null, "id DESC");
        c.moveToFirst();

        for (ServicePointProvider spInfo : providerList) {
            // The same ContentValues is reused for every provider. All five keys are overwritten
            // on each pass, so no value carries over from the previous provider.
            cv.put("id", spInfo.getId());
            cv.put("name", spInfo.getName());
            cv.put("template_type", spInfo.getTemplateType());
            cv.put("icon_version", spInfo.getIconVersion());
            cv.put("description", spInfo.getDescription());
            db.insertOrThrow(PROVIDERS_TABLE, null, cv);
        }
        c.close();
        db.close();

        for (ServicePointProvider sp : providerList) {
            ArrayList<ServicePointInfo> servicesList = new ArrayList<>();
            for (ServicePointInfo spInfo : sp.getServicePointInfos()) {
                // Each branch object in the caller's list is changed in place. Its provider id,
                // name and type are copied from the owning provider, and the provider's template
                // type becomes the branch's provider type.
                spInfo.setProviderId(sp.getId());
                spInfo.setProviderName(sp.getName());
                spInfo.setProviderType(sp.getTemplateType());
                servicesList.add(spInfo);
            }
            updateServices(servicesList);
        }
    }

    /**
     * Writes branches, then their fees. Branch ids are the primary key, so insertOrThrow throws if
     * any id is already present, including the same branch listed under two providers.
     */
    public void updateServices(ArrayList<ServicePointInfo> servicesList) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.query(BRANCHES_TABLE, null, null, null, null, null, "id DESC");
        c.moveToFirst();

        for (ServicePointInfo spInfo : servicesList) {
            cv.put("id", spInfo.getId());
            cv.put("prvoider_id", spInfo.getProviderId());
            cv.put("name", spInfo.getName());
            cv.put("lan", spInfo.getLan());
            cv.put("lat", spInfo.getLat());
            cv.put("phone_number", spInfo.getPhoneNumber());
            cv.put("services", spInfo.getServices());
            cv.put("imageVersion", spInfo.getImageVersion());
            cv.put("opening_hours", spInfo.getOpeningHours());
            cv.put("address", spInfo.getAddress());
            cv.put("provider_name", spInfo.getProviderName());
            cv.put("provider_type", spInfo.getProviderType());
            // Degrees are converted to radians before taking the sine and cosine. For example, lat
            // 60 stores cos_lat 0.5 and sin_lat ≈ 0.866. Precomputing these lets the distance SQL
            // use plain multiplication.
            cv.put("cos_lat", Math.cos(spInfo.getLat() * Math.PI / 180.0));
            cv.put("sin_lat", Math.sin(spInfo.getLat() * Math.PI / 180.0));
            cv.put("cos_lng", Math.cos(spInfo.getLan() * Math.PI / 180.0));
            cv.put("sin_lng", Math.sin(spInfo.getLan() * Math.PI / 180.0));
            db.insertOrThrow(BRANCHES_TABLE, null, cv);
        }

        c.close();
        db.close();

        // Fees are written after the branch connection closes. Each updateFee call opens its own
        // connection.
        for (ServicePointInfo info : servicesList) {
            FeeModel[] feeLis = info.getFee();
            updateFee(feeLis, info.getId());
        }
    }

    /**
     * service_id is put once before the loop, and only text and fee change per row. An empty array
     * inserts nothing. Rows add to whatever the table already holds.
     */
    public void updateFee(FeeModel[] feeList, int id) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.query(FEE_TABLE, null, null, null, null, null, "service_id DESC");
        c.moveToFirst();

        cv.put("service_id", id);
        for (FeeModel feeModel : feeList) {
            cv.put("text", feeModel.getName());
            cv.put("fee", feeModel.getAmount());
            db.insertOrThrow(FEE_TABLE, null, cv);
        }

        c.close();
        db.close();
    }

    /**
     * serviceId is an int appended straight into the SQL. The first-row block plus the loop read
     * every row in order, and an empty result gives a zero-length array. Amounts come back as
     * float.
     */
    public FeeModel[] getFeeDB(int serviceId) {

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_FEE + serviceId, null);
        ArrayList<FeeModel> feeList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            FeeModel feeModel = new FeeModel();
            String name = cursor.getString(cursor.getColumnIndex("text"));
            float fee = cursor.getFloat(cursor.getColumnIndex("fee"));
            feeModel.setName(name);
            feeModel.setAmount(fee);
            feeList.add(feeModel);
        }
        // After moveToFirst, this continues from the second row. On an empty cursor moveToNext
        // returns false, so the loop does not run.
        while (cursor.moveToNext()) {
            FeeModel feeModel = new FeeModel();
            String name = cursor.getString(cursor.getColumnIndex("text"));
            float fee = cursor.getFloat(cursor.getColumnIndex("fee"));
            feeModel.setName(name);
            feeModel.setAmount(fee);
            feeList.add(feeModel);
        }
        cursor.close();
        db.close();

        return feeList.toArray(new FeeModel[feeList.size()]);
    }

    /**
     * Returns every stored branch without fees or distance; getProviders groups them by provider
     * id.
     */
    public ServicePointInfo[] getBranches() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select id, prvoider_id, name, lan,lat,phone_number,services,imageVersion,opening_hours,address,provider_name,provider_type from " + BRANCHES_TABLE, null);

        ArrayList<ServicePointInfo> spInfos = new ArrayList<>();
        // The cursor starts before the first row, so the first moveToNext lands on row one, and an
        // empty table yields an empty array.
        while (c.moveToNext()) {
            ServicePointInfo info = new ServicePointInfo();
            info.setId(c.getInt(c.getColumnIndex("id")));
            info.setProviderId(c.getInt(c.getColumnIndex("prvoider_id")));
            info.setName(c.getString(c.getColumnIndex("name")));
            info.setLan(c.getDouble(c.getColumnIndex("lan")));
            info.setLat(c.getDouble(c.getColumnIndex("lat")));
            info.setPhoneNumber(c.getString(c.getColumnIndex("phone_number")));
            info.setServices(c.getInt(c.getColumnIndex("services")));
            info.setImageVersion(c.getInt(c.getColumnIndex("imageVersion")));
            info.setProviderType(c.getInt(c.getColumnIndex("provider_type")));
            info.setOpeningHours(c.getString(c.getColumnIndex("opening_hours")));
            info.setAddress(c.getString(c.getColumnIndex("address")));
            info.setProviderName(c.getString(c.getColumnIndex("provider_name")));
            spInfos.add(info);
        }
        ServicePointInfo[] servicePointInfoList = spInfos.toArray(new ServicePointInfo[spInfos.size()]);
        c.close();
        db.close();
        return servicePointInfoList;
    }

    /**
     * Every branch is compared with every provider, so the cost grows with providers times
     * branches. A provider with no stored branches gets an empty array, not null.
     */
    public ArrayList<ServicePointProvider> getProviders() {
        // Read once, before the providers' cursor, since getBranches closes the database.
        ServicePointInfo[] branches = getBranches();
        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.rawQuery("select id, name, template_type, icon_version, description from " + PROVIDERS_TABLE, null);
        ArrayList<ServicePointProvider> providerList = new ArrayList<>();
        while (c.moveToNext()) {
            ServicePointProvider sp = new ServicePointProvider();
            sp.setId(c.getInt(c.getColumnIndex("id")));
            sp.setName(c.getString(c.getColumnIndex("name")));
            sp.setTemplateType(c.getInt(c.getColumnIndex("template_type")));
            sp.setIconVersion(c.getInt(c.getColumnIndex("icon_version")));
            sp.setDescription(c.getString(c.getColumnIndex("description")));
            // Each provider gets the branches stored under its id.
            ArrayList<ServicePointInfo> providerBranches = new ArrayList<>();
            for (ServicePointInfo branch : branches) {
                if (branch.getProviderId() == sp.getId()) {
                    providerBranches.add(branch);
                }
            }
            sp.setServicePointInfos(providerBranches.toArray(new ServicePointInfo[providerBranches.size()]));
            providerList.add(sp);
        }
        c.close();
        return providerList;
    }

    /**
     * There is no ORDER BY. When several branches share the name, the one returned is whichever
     * row SQLite yields first, not necessarily the nearest. The method returns null when no branch
     * has this exact name.
     */
    public ServicePointInfo getServicePoint(LatLng latLng, String name) {
        SQLiteDatabase db = getReadableDatabase();
        if (latLng == null) {
            // Fallback coordinates used whenever the caller has no location. The distance is then
            // measured from this fixed point.
            latLng = new LatLng(32.055725, 34.779697);
        }

        // "distance" is the cosine of the central angle between the given point and each branch
        final double cosMyLat = Math.cos(latLng.latitude * Math.PI / 180.0);
        final double sinMyLat = Math.sin(latLng.latitude * Math.PI / 180.0);
        // The SQL expands cos(Δlng) as cos_lng·cos(myLng) + sin_lng·sin(myLng), giving
        // cosφ1·cosφ2·cos(Δλ) + sinφ1·sinφ2. The name is quoted by sqlEscapeString. Then every
        // lowercase "drop" is removed from the quoted text, so a name such as "raindrop" is
        // searched as "rain".
        final String sql = "SELECT *, (" + cosMyLat + "* cos_lat*(cos_lng* " + Math.cos(latLng.longitude * Math.PI / 180.0) + "+sin_lng * " + Math.sin(latLng.longitude * Math.PI / 180.0) + " )+ " + sinMyLat + "* sin_lat) AS distance FROM providers_branches where name = " +
                DatabaseUtils.sqlEscapeString(name).replaceAll("drop", "");

        ServicePointInfo loc = null;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            loc = new ServicePointInfo();
            loc.setId(cursor.getInt(cursor.getColumnIndex("id")));
            loc.setProviderId(cursor.getInt(cursor.getColumnIndex("prvoider_id")));
            loc.setProviderType(cursor.getInt(cursor.getColumnIndex("provider_type")));
            loc.setName(cursor.getString(cursor.getColumnIndex("name")));
            loc.setLan(cursor.getDouble(cursor.getColumnIndex("lan")));
            loc.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
            loc.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
            loc.setServices(cursor.getInt(cursor.getColumnIndex("services")));
            loc.setImageVersion(cursor.getInt(cursor.getColumnIndex("imageVersion")));
            loc.setOpeningHours(cursor.getString(cursor.getColumnIndex("opening_hours")));
            loc.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            loc.setProviderName(cursor.getString(cursor.getColumnIndex("provider_name")));
            // acos turns the cosine back into an angle in radians, and 6371 is the Earth's mean
            // radius in km. For example, a cosine of 0.99999 gives acos ≈ 0.004472 rad, which is
            // about 28.5 km.
            double distance = Math.acos(cursor.getDouble(cursor.getColumnIndex("distance"))) * 6371;  // distance in km
            loc.setDistance(distance);

            // Fees are loaded by this branch's id through a separate getFeeDB query.
            FeeModel[] feeList = getFeeDB(cursor.getInt(cursor.getColumnIndex("id")));
            loc.setFee(feeList);
        }
        cursor.close();
        return loc;
    }

    /**
     * The search is a substring match: LIKE with % on both sides, ignoring ASCII case. An empty
     * query becomes "%%" and matches every branch with a non-null name. Results are not sorted by
     * distance, and each branch adds one fee query.
     */
    public ArrayList<ServicePointInfo> getServicePoints(LatLng latLng, String query) {
        SQLiteDatabase db = getReadableDatabase();
        if (latLng == null) {
            latLng = new LatLng(32.055725, 34.779697);
        }
        final double cosMyLat = Math.cos(latLng.latitude * Math.PI / 180.0);
        final double sinMyLat = Math.sin(latLng.latitude * Math.PI / 180.0);
        final String sql = "SELECT *, (" + cosMyLat + "* cos_lat*(cos_lng* " + Math.cos(latLng.longitude * Math.PI / 180.0) + "+sin_lng * " + Math.sin(latLng.longitude * Math.PI / 180.0) + " )+ " + sinMyLat + "* sin_lat) AS distance FROM providers_branches where name like ?";

        // Lowercase "drop" is stripped from the query before the wildcards are added. The value is
        // bound as a parameter.
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + query.replaceAll("drop", "") + "%"});
        ArrayList<ServicePointInfo> locationList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ServicePointInfo loc = new ServicePointInfo();
            loc.setId(cursor.getInt(cursor.getColumnIndex("id")));
            loc.setProviderId(cursor.getInt(cursor.getColumnIndex("prvoider_id")));
            loc.setProviderType(cursor.getInt(cursor.getColumnIndex("provider_type")));
            loc.setName(cursor.getString(cursor.getColumnIndex("name")));
            loc.setLan(cursor.getDouble(cursor.getColumnIndex("lan")));
            loc.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
            loc.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
            loc.setServices(cursor.getInt(cursor.getColumnIndex("services")));
            loc.setImageVersion(cursor.getInt(cursor.getColumnIndex("imageVersion")));
            loc.setOpeningHours(cursor.getString(cursor.getColumnIndex("opening_hours")));
            loc.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            loc.setProviderName(cursor.getString(cursor.getColumnIndex("provider_name")));
            double distance = Math.acos(cursor.getDouble(cursor.getColumnIndex("distance"))) * 6371;  // distance in km
            loc.setDistance(distance);

            FeeModel[] feeList = getFeeDB(cursor.getInt(cursor.getColumnIndex("id")));
            loc.setFee(feeList);
            locationList.add(loc);
        }
        cursor.close();
        db.close();

        return locationList;
    }

    /**
     * Same distance computation as the name lookup, keyed by branch id appended as an int. Returns
     * null when the id is not stored.
     */
    public ServicePointInfo getServicePoint(LatLng latLng, int serviceId) {
        SQLiteDatabase db = getReadableDatabase();
        if (latLng == null) {
            latLng = new LatLng(32.055725, 34.779697);
        }
        final double cosMyLat = Math.cos(latLng.latitude * Math.PI / 180.0);
        final double sinMyLat = Math.sin(latLng.latitude * Math.PI / 180.0);
        final String sql = "SELECT *, (" + cosMyLat + "* cos_lat*(cos_lng* " + Math.cos(latLng.longitude * Math.PI / 180.0) + "+sin_lng * " + Math.sin(latLng.longitude * Math.PI / 180.0) + " )+ " + sinMyLat + "* sin_lat) AS distance FROM providers_branches where id = " +
                serviceId;

        Cursor cur = db.rawQuery(sql, null);
        if (cur.moveToFirst()) {
            ServicePointInfo loc = new ServicePointInfo();
            loc.setId(cur.getInt(cur.getColumnIndex("id")));
            loc.setProviderId(cur.getInt(cur.getColumnIndex("prvoider_id")));
            loc.setProviderType(cur.getInt(cur.getColumnIndex("provider_type")));
            loc.setName(cur.getString(cur.getColumnIndex("name")));
            loc.setLan(cur.getDouble(cur.getColumnIndex("lan")));
            loc.setLat(cur.getDouble(cur.getColumnIndex("lat")));
            loc.setPhoneNumber(cur.getString(cur.getColumnIndex("phone_number")));
            loc.setServices(cur.getInt(cur.getColumnIndex("services")));
            loc.setImageVersion(cur.getInt(cur.getColumnIndex("imageVersion")));
            loc.setOpeningHours(cur.getString(cur.getColumnIndex("opening_hours")));
            loc.setAddress(cur.getString(cur.getColumnIndex("address")));
            loc.setProviderName(cur.getString(cur.getColumnIndex("provider_name")));
            double distance = Math.acos(cur.getDouble(cur.getColumnIndex("distance"))) * 6371;  // distance in km
            loc.setDistance(distance);

            FeeModel[] feeList = getFeeDB(cur.getInt(cur.getColumnIndex("id")));
            loc.setFee(feeList);
            cur.close();
            return loc;
        }
        cur.close();
        return null;
    }

    /**
     * Only the provider row is read. No branches are attached here, unlike getProviders.
     */
    public ServicePointProvider getSingleProvider(int providerId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(SELECT_PROVIDER + providerId, null);
        if (c.moveToFirst()) {
            ServicePointProvider provider = new ServicePointProvider();
            provider.setId(c.getInt(c.getColumnIndex("id")));
            provider.setName(c.getString(c.getColumnIndex("name")));
            provider.setTemplateType(c.getInt(c.getColumnIndex("template_type")));
            provider.setIconVersion(c.getInt(c.getColumnIndex("icon_version")));
            provider.setDescription(c.getString(c.getColumnIndex("description")));
            c.close();
            return provider;
        }

        c.close();
        return null;
    }

    /**
     * The steps follow the stored version. Version 1 gets last_modified and phone_number, version
     * 2 gets phone_number only, and version 3 goes straight to the column checks. Those checks add
     * contact_extras only when it is missing, so running them again adds nothing twice.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            String query = "ALTER TABLE contacts ADD COLUMN last_modified INTEGER;";
            db.execSQL(query);
            // DEFAULT 'NULL' is a quoted string, so existing user rows get the text NULL, matching
            // DEFAULT_NUMBER.
            query = "ALTER TABLE users ADD COLUMN phone_number TEXT DEFAULT \'" + DEFAULT_NUMBER + "\'";
            db.execSQL(query);
        }
        if (oldVersion == 2) {
            String query = "ALTER TABLE users ADD COLUMN phone_number TEXT DEFAULT \'" + DEFAULT_NUMBER + "\'";
            db.execSQL(query);
        }
        if (!columnExists(db, "bank_accounts", "contact_extras")) {
            db.execSQL("ALTER TABLE bank_accounts ADD COLUMN contact_extras TEXT");
        }
        if (!columnExists(db, "pickup_methods", "contact_extras")) {
            db.execSQL("ALTER TABLE pickup_methods ADD COLUMN contact_extras TEXT");
        }
    }

    /**
     * LIMIT 0 returns no rows, but the cursor still carries the table's column names, which is all
     * getColumnIndex needs. Any exception, such as a missing table, yields false.
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnId) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            return cursor != null && cursor.getColumnIndex(columnId) != -1;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Ensures the provider tables exist, empties them, then rewrites them from the given list. The
     * deletes and the inserts use separate connections, so a read in between sees empty tables.
     */
    public void updateProvidersTable(final ArrayList<ServicePointProvider> objects) {
        checkIfTablesExists();
        SQLiteDatabase db = getWritableDatabase();
        db.delete(PROVIDERS_TABLE, null, null);
        db.delete(BRANCHES_TABLE, null, null);
        db.delete(FEE_TABLE, null, null);
        db.delete(FEE_TABLE, null, null);
        db.close();
        updateProvidersList(objects);
    }

    /**
     * Only the providers table is looked up in sqlite_master. If it exists, nothing is created,
     * whatever the state of providers_branches and fees.
     */
    public void checkIfTablesExists() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'providers'", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return;
        }
        cursor.close();
        createProvidersTables();
    }

    /**
     * These CREATE statements lack IF NOT EXISTS, so they throw if a table is already present.
     * recreateProvidersTable and refreshAllDataBase drop the tables first, and checkIfTablesExists
     * calls this only when providers is absent.
     */
    public void createProvidersTables() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("CREATE TABLE providers (id INTEGER PRIMARY KEY, name TEXT, template_type INTEGER, icon_version INTEGER,description TEXT);");
        db.execSQL("CREATE TABLE providers_branches (id INTEGER PRIMARY KEY,prvoider_id INTEGER, name TEXT, lan REAL, lat REAL, phone_number TEXT, services INTEGER, imageVersion INTEGER, opening_hours TEXT,address TEXT,provider_type INTEGER,provider_name TEXT, cos_lat REAL,sin_lat REAL,cos_lng REAL,sin_lng REAL);");
        db.execSQL("CREATE TABLE fees(service_id INTEGER,text TEXT, fee REAL);");
        db.close();
    }

    /**
     * Dropping loses every provider, branch and fee row. The tables come back empty with the
     * current schema.
     */
    public void recreateProvidersTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS providers;");
        db.execSQL("DROP TABLE IF EXISTS providers_branches;");
        db.execSQL("DROP TABLE IF EXISTS fees;");
        db.close();
        createProvidersTables();
    }

    /**
     * Touches only the providers, providers_branches and fees tables. Contacts, users, settings,
     * intents and KYC rows are left in place.
     */
    public void refreshAllDataBase() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS providers;");
        db.execSQL("DROP TABLE IF EXISTS providers_branches;");
        db.execSQL("DROP TABLE IF EXISTS fees;");
        db.close();
        createProvidersTables();
    }

    /**
     * Updates or inserts by name. The lookup uses LIKE, which ignores ASCII case and treats % and
     * _ as wildcards, and the update changes every row matching the name. String.valueOf turns a
     * null name into the text "null" for the match, while the insert stores the name as given.
     */
    public void saveCreditKycData(CreditKycSaveModel saveModel) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select name from credit_kyc_table where name like ? limit 1", new String[]{String.valueOf(saveModel.getName())});
        if (cursor.moveToFirst()) {
            getReadableDatabase().execSQL("update credit_kyc_table set email=?,phone_number=?,street=?,city=?" +
                    ",country_pos=?,day_pos=?,month_pos=?,year_pos=?,occupation=?,id_number=?" +
                    ",nationality_pos=?,gender_pos=? where name like ?;",
                    new Object[]{saveModel.getEmail(), saveModel.getPhoneNumber(), saveModel.getStreet(), saveModel.getCity(),
                            saveModel.getCountryPos(), saveModel.getDayPos(), saveModel.getMonthPos(), saveModel.getYearPos(), saveModel.getOccupation(), saveModel.getIdNumber(),
                            saveModel.getNationalityPos(), saveModel.getGenderPos(), String.valueOf(saveModel.getName())});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("name", saveModel.getName());
            cv.put("email", saveModel.getEmail());
            cv.put("phone_number", saveModel.getPhoneNumber());
            cv.put("street", saveModel.getStreet());
            cv.put("city", saveModel.getCity());
            cv.put("country_pos", saveModel.getCountryPos());

            cv.put("day_pos", saveModel.getDayPos());
            cv.put("month_pos", saveModel.getMonthPos());
            cv.put("year_pos", saveModel.getYearPos());
            cv.put("occupation", saveModel.getOccupation());
            cv.put("id_number", saveModel.getIdNumber());
            cv.put("nationality_pos", saveModel.getNationalityPos());
            cv.put("gender_pos", saveModel.getGenderPos());

            db.insert("credit_kyc_table", null, cv);
        }
        cursor.close();
    }

    /**
     * The first query only tests whether a row exists. The second reads the full row, taking only
     * the first match, and null is returned when none matches.
     */
    public CreditKycSaveModel getCreditKycData(String name) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select name from credit_kyc_table where name like ? limit 1", new String[]{String.valueOf(name)});
        if (cursor.moveToFirst()) {
            cursor.close();
            cursor = db.rawQuery("select name,email,phone_number,street,city,country_pos,day_pos,month_pos,year_pos," +
                    "nationality_pos,gender_pos,occupation,id_number from credit_kyc_table where name like ? limit 1", new String[]{String.valueOf(name)});
            cursor.moveToFirst();
            CreditKycSaveModel saveModel = new CreditKycSaveModel();
            saveModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            saveModel.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            saveModel.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
            saveModel.setCity(cursor.getString(cursor.getColumnIndex("city")));
            saveModel.setStreet(cursor.getString(cursor.getColumnIndex("street")));
            saveModel.setCountryPos(cursor.getInt(cursor.getColumnIndex("country_pos")));
            saveModel.setDayPos(cursor.getInt(cursor.getColumnIndex("day_pos")));
            saveModel.setMonthPos(cursor.getInt(cursor.getColumnIndex("month_pos")));
            saveModel.setYearPos(cursor.getInt(cursor.getColumnIndex("year_pos")));
            saveModel.setNationalityPos(cursor.getInt(cursor.getColumnIndex("nationality_pos")));
            saveModel.setGenderPos(cursor.getInt(cursor.getColumnIndex("gender_pos")));
            saveModel.setOccupation(cursor.getString(cursor.getColumnIndex("occupation")));
            saveModel.setIdNumber(cursor.getString(cursor.getColumnIndex("id_number")));
            cursor.close();
            return saveModel;
        }
        cursor.close();
        return null;
    }

    /**
     * IF NOT EXISTS makes repeat calls do nothing. The column list matches the one in onCreate.
     */
    public void createCreditKycTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("CREATE TABLE if not exists credit_kyc_table(name TEXT,email TEXT,phone_number TEXT,street TEXT,city TEXT,country_pos INTEGER,day_pos INTEGER,month_pos INTEGER,year_pos INTEGER," +
                "occupation TEXT,id_number TEXT,nationality_pos INTEGER, gender_pos INTEGER);");
    }

    /**
     * Returns true only when bank_accounts has a contact_extras column. The query reads the column
     * names and no row values.
     */
    public boolean checkIfContactsOk() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("bank_accounts", null, null, null, null, null, null);
        boolean result = false;
        for (String name : cursor.getColumnNames()) {
            if (name.equals("contact_extras")) {
                result = true;
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Dropping discards every stored bank account and pickup method. The contacts table is
     * untouched, so contacts lose those details until they are saved again through
     * addOrUpdateContact.
     */
    public void recreateContactsDb() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS bank_accounts;");
        db.execSQL("DROP TABLE IF EXISTS pickup_methods;");
        db.execSQL("CREATE TABLE bank_accounts (id TEXT PRIMARY KEY, bank_id TEXT, name TEXT, branch TEXT, account_number TEXT, extras TEXT, contact_extras TEXT);");
        db.execSQL("CREATE TABLE pickup_methods (id TEXT PRIMARY KEY, method_id INTEGER, name TEXT, extras TEXT, contact_extras TEXT);");
    }

    /**
     * Each row becomes a JSONObject with every column read through getString. A repeated column
     * name keeps only its last value, so with SELECT_CONTACT the country's id and name replace the
     * contact's. An empty cursor yields an empty array. The cursor is left at its first row and
     * not closed, so the caller owns it.
     */
    public JSONArray cur2Json(Cursor cursor) {
        JSONArray resultSet = new JSONArray();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();

            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                    } catch (Exception e) {
                        // A failing column is printed and skipped, and the row is still added with
                        // the remaining columns.
                        System.out.println(e.getCause());
                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        cursor.moveToFirst();
        return resultSet;
    }
}
