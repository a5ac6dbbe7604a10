/*
 * Wraps a string-to-string map of app settings and parses single entries on demand, several of
 * which hold JSON text. Banners become Banner objects through Gson. Deposit-method arrays become
 * the list of AppPropsEnum ordinals they do not list. A fee string becomes an int, and a
 * per-country currency table is resolved through the login response held by Shared. On parse
 * errors the getters fall back to an empty list, a fixed list of ordinals, 0, a default currency
 * list or an empty string.
 */
package com.velberel.baseandroid.models;

import com.velberel.baseandroid.utils.Shared;

import io.intercom.com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDetails {
    /**
     * Raw settings, each value plain text or JSON text; the parsing getters read from it, so it
     * must be set before they are called.
     */
    private Map<String,String> map;

    public AppDetails() {
    }

    public AppDetails(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public List<Banner> getBannerList(){
        List<Banner> bannerList = new ArrayList<>();
        try {
            // The "banners" value must be a JSON array text; each element is turned back into a
            // string and mapped by Gson onto Banner by field name.
            JSONArray jsonArray = new JSONArray(map.get("banners"));
            int len = jsonArray.length();
            for (int i=0;i<len;i++){
                Gson gson = new Gson();
                String str = jsonArray.get(i).toString();
                Banner banner = gson.fromJson(str,Banner.class);
                bannerList.add(banner);
            }
        } catch (JSONException e) {
            // If the array text does not parse, the result is an empty list.
            e.printStackTrace();
        }
        return bannerList;
    }

    /**
     *
     * @return The unAvailable deposit method ID List
     */
    public List<Integer> getUnavailableDepositMethod(){
        // Example: with "[1,3]" the listed ids are 1 and 3, and the candidates are 1 to 7 (every
        // constant but Empty), so the result is [2,4,5,6,7].
        List<Integer> allMethodAvail=new ArrayList<>();
        List<Integer> unAvailableMethodAvail=new ArrayList<>();
        List<Integer> availableMethodAvail=new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(map.get("depositMethods"));
            int len = jsonArray.length();
            for (int i=0;i<len;i++){
                // Elements may be numbers or numeric strings, since each goes through toString
                // before Integer.valueOf.
                availableMethodAvail.add(Integer.valueOf(jsonArray.get(i).toString()));
            }
            // The candidates are every AppPropsEnum ordinal except Empty's 0, so adding a constant
            // adds a candidate here and in the wire variant.
            for (AppPropsEnum pe:AppPropsEnum.values()){
                if (pe.ordinal()==AppPropsEnum.Empty.ordinal())
                    continue;
                allMethodAvail.add(pe.ordinal());
            }

            for (int id: allMethodAvail){
                // contains compares boxed Integers by value; the result keeps enum order.
                if (!availableMethodAvail.contains(id))
                    unAvailableMethodAvail.add(id);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            unAvailableMethodAvail.clear();
            // On a parse failure, ordinals 1 to 5 are reported unavailable; bank_deposit and
            // doar_deposit are not in this fallback.
            return Arrays.asList(AppPropsEnum.cash_deposit.ordinal(), AppPropsEnum.home_deposit.ordinal(),
                    AppPropsEnum.wire_deposit.ordinal(), AppPropsEnum.card_deposit.ordinal(),
                    AppPropsEnum.bit_deposit.ordinal());
        }
        return unAvailableMethodAvail;
    }

    public List<Integer> getUnavailableWireDepositMethod(){
        List<Integer> allMethodAvail=new ArrayList<>();
        List<Integer> unAvailableMethodAvail=new ArrayList<>();
        List<Integer> availableMethodAvail=new ArrayList<>();

        try {
            // Same computation as getUnavailableDepositMethod but over "wireDepositMethods"; the
            // candidates still span all constants, so unlisted general ordinals also appear in the
            // result.
            JSONArray jsonArray = new JSONArray(map.get("wireDepositMethods"));
            int len = jsonArray.length();
            for (int i=0;i<len;i++){
                availableMethodAvail.add(Integer.valueOf(jsonArray.get(i).toString()));
            }

            for (AppPropsEnum pe:AppPropsEnum.values()){
                if (pe.ordinal()==AppPropsEnum.Empty.ordinal())
                    continue;
                allMethodAvail.add(pe.ordinal());
            }

            for (int id: allMethodAvail){
                if (!availableMethodAvail.contains(id))
                    unAvailableMethodAvail.add(id);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            unAvailableMethodAvail.clear();
            // This fallback marks only ordinals 6 and 7 unavailable.
            return Arrays.asList(AppPropsEnum.bank_deposit.ordinal(), AppPropsEnum.doar_deposit.ordinal());
        }
        return unAvailableMethodAvail;
    }

    /**
     * default 0
     * @return card Deposit fee in percent
     */
    public int getCardDepositPercentFee(){
        try {
            // Any failure, including a missing key (parseInt of null) or non-numeric text, yields
            // 0.
            return Integer.parseInt(map.get("cardDepositPercentFee"));
        }catch (Exception ex){
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * @param countryID
     * @return Currency List o the specified countryID
     */
    public List<CurrencyModel> getSrcCurrenciesByCountry(int countryID){
        List<CurrencyModel> currencyList=new ArrayList<>();
        try {
            // The value is a JSON object keyed by country id as text, e.g. {"1":[2,3]}; for
            // countryID 1 the array [2,3] is read.
            JSONObject jsonObject = new JSONObject(map.get("srcCurrenciesByCountry"));
            // A country key that is not present makes get throw JSONException, which leads to the
            // fallback below.
            JSONArray jsonArray = (JSONArray) jsonObject.get(String.valueOf(countryID));
            int len = jsonArray.length();
            for (int i=0;i<len;i++){
                // The (int) cast needs each element stored as an Integer; each id is resolved
                // through the login response currently held by Shared.
                currencyList.add(Shared.getInstance().getLoginResponse()
                        .getCurrencyModelById( (int) jsonArray.get(i) ));
            }
            return currencyList;
        }catch (JSONException ex){
            ex.printStackTrace();
            // Any JSON failure returns the list from getUsdIlsCurrency instead of the currencies
            // read so far.
            return Shared.getInstance().getLoginResponse().getUsdIlsCurrency();
        }
    }

    /**
     *
     * @return the bank code
     */
    public String getBankAccountBank(){
        try{
            // An absent key yields "". A null map reaches the catch and also
            // returns "".
            return map.get("bankAccountBank") != null ? map.get("bankAccountBank") : "";
        }catch (Exception ex){
            ex.printStackTrace();
            return "";
        }
    }

    /*
    * @return the bank branch number
    * */
    public String getBankAccountBranch(){
        try{
            // Same handling as getBankAccountBank: an absent key or a null map gives "".
            return map.get("bankAccountBranch") != null ? map.get("bankAccountBranch") : "";
        }catch (Exception ex){
            ex.printStackTrace();
            return "";
        }
    }

    /**
     *
     * @return the bank account number
     */
    public String getBankAccountNumber(){
        try{
            return map.get("bankAccountNumber") != null ? map.get("bankAccountNumber") : "";
        }catch (Exception ex){
            ex.printStackTrace();
            return "";
        }
    }


}
