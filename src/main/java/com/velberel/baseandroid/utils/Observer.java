/*
 * A process-wide event bus. Listeners register under a string key in a singleton created on first
 * use, and callEvent invokes each listener for that key with an optional parameter. A listener can
 * be removed by identity, or all listeners for a key at once. Listeners stay strongly referenced
 * until removed.
 */
package com.velberel.baseandroid.utils;

import java.util.HashSet;
import java.util.Hashtable;

public class Observer {
    private static Observer instance;
    private Hashtable<String, HashSet<ObserverInterface>> observers = new Hashtable<>();

    public static final String DEPOSIT_AMOUNT_SHOULD_CHANGE = "DepositAmountShouldChange";
    public static final String DEPOSIT_OR_WITHDRAW = "DepositOrWithdraw";

    private Observer()
    {

    }

    public static Observer getInstance() {
        // Created on the first call, and every later call returns the same instance.
        if(instance == null) {
            instance = new Observer();
        }

        return instance;
    }

    public void addObserver(String key, ObserverInterface observer)
    {
        HashSet<ObserverInterface> hashObservers;

        if(observers.containsKey(key))
            hashObservers = observers.get(key);
        else {
            hashObservers = new HashSet<>();
            observers.put(key, hashObservers);
        }

        // Because this is a HashSet, registering the same listener twice keeps one entry, judged
        // by equals and hashCode.
        hashObservers.add(observer);
    }

    public void callEvent(String key) {
        callEvent(key, null);
    }

    public void callEvent(String key, Object param) {
        // An unknown key does nothing; the one-argument overload passes null as the parameter.
        if(!observers.containsKey(key))
            return;

        HashSet<ObserverInterface> group = observers.get(key);
        // Iterating over a copy lets a listener add or remove listeners during dispatch without a
        // ConcurrentModificationException. A listener removed mid-dispatch can still be called in
        // this round, and call order follows HashSet order, which is unspecified.
        for(ObserverInterface observer: new HashSet<>(group)) {
            observer.onEvent(key, param);
        }
    }

    public void removeObserver(String key, ObserverInterface observer)
    {
        if(observer != null){
            HashSet<ObserverInterface> group = observers.get(key);
            if(group != null) {
                for(ObserverInterface registered: group) {
                    // Matches by identity rather than equals, and breaks right after remove so the
                    // loop never continues over the changed set.
                    if(registered == observer) {
                        group.remove(registered);
                        break;
                    }
                }
            }
        } else {
            // A null observer removes the key and all its listeners. Removing listeners one by one
            // instead leaves an empty set stored under the key.
            observers.remove(key);
        }
    }

    public void removeObserver(String key) {
        removeObserver(key, null);
    }

    public interface ObserverInterface {
        public void onEvent(String key, Object param);
    }
}
