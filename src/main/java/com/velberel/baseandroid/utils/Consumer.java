/*
 * A callback that receives one value; noopConsumer accepts any value and does nothing.
 */
package com.velberel.baseandroid.utils;

public interface Consumer<T> {
    void consume(T t);

    Consumer noopConsumer = new Consumer<Object>(){
        public void consume(Object ignored) {}
    };
}
