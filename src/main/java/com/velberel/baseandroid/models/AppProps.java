/*
 * Holds lists of deposit-method ids set from outside and derives, for the general and the wire
 * lists, which ids of allAvailableDepositMethods they lack. Both derivations need
 * allAvailableDepositMethods and the matching list set first; the card fee list is only stored.
 */
package com.velberel.baseandroid.models;

import java.util.ArrayList;
import java.util.List;

public class AppProps {
    private ArrayList<Integer> DepositMethods;
    private ArrayList<Integer> WireDepositMethods;
    private ArrayList<Integer> CardDepositPercentFee;
    /**
     * Candidate ids for both derivations; their order and any duplicates carry into the results.
     */
    private List<Integer> allAvailableDepositMethods;

    public ArrayList<Integer> getDepositMethods() {
        return DepositMethods;
    }

    public void setDepositMethods(ArrayList<Integer> depositMethods) {
        DepositMethods = depositMethods;
    }

    public ArrayList<Integer> getWireDepositMethods() {
        return WireDepositMethods;
    }

    public void setWireDepositMethods(ArrayList<Integer> wireDepositMethods) {
        WireDepositMethods = wireDepositMethods;
    }

    public List<Integer> getAllAvailableDepositMethods() {
        return allAvailableDepositMethods;
    }

    public void setAllAvailableDepositMethods(List<Integer> allAvailableDepositMethods) {
        this.allAvailableDepositMethods = allAvailableDepositMethods;
    }

    public ArrayList<Integer> getCardDepositPercentFee() {
        return CardDepositPercentFee;
    }

    public void setCardDepositPercentFee(ArrayList<Integer> cardDepositPercentFee) {
        CardDepositPercentFee = cardDepositPercentFee;
    }

    /**
     *
     * @return The unAvailable deposit method ID List
     */
    public ArrayList<Integer> getUnavailableDepositMethod(){
        ArrayList<Integer> unAvailableDepositMethodAvail=new ArrayList<>();

        // Example: candidates [1,2,3] with DepositMethods [2] give [1,3].
        for (int id: allAvailableDepositMethods){
            if (!DepositMethods.contains(id))
                unAvailableDepositMethodAvail.add(id);
        }
        return unAvailableDepositMethodAvail;
    }

    /**
     *
     * @return The unAvailable wire deposit method ID List
     */
    public ArrayList<Integer> getUnavailableWireDepositMethod(){
        ArrayList<Integer> unAvailableDepositMethodAvail=new ArrayList<>();

        // Checks against WireDepositMethods, but over the same candidate list as the general
        // derivation.
        for (int id: allAvailableDepositMethods){
            if (!WireDepositMethods.contains(id))
                unAvailableDepositMethodAvail.add(id);
        }
        return unAvailableDepositMethodAvail;
    }

}
