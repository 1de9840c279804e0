/*
 * Keeps a process-wide map from tag to subjects. register adds a new serialised PublishSubject
 * under the tag and hands it out as an Observable of the requested type. unregister removes that
 * same object and drops the tag once its list is empty. Both methods are synchronized on the
 * single instance, so the map is only touched under that lock.
 */
package com.example.lishan.counterfeit.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件总线: one subject per registration, kept under its tag until unregistered.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    private final Map<String, List<Subject<Object>>> subjects = new HashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(String tag, Class<T> clazz) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(tag, list);
        }
        // toSerialized lets several threads emit into the subject without overlapping onNext
        // calls.
        Subject<Object> subject = PublishSubject.create().toSerialized();
        list.add(subject);
        // clazz is not used; the double cast only changes the static type and does not check or
        // filter items.
        return (Observable<T>) (Observable<?>) subject;
    }

    public synchronized void unregister(String tag, Observable observable) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list != null) {
            // Removal matches the object that register returned, so callers must pass that exact
            // Observable back.
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }
}
