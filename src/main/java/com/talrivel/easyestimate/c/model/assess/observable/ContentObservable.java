package com.talrivel.easyestimate.c.model.assess.observable;

import android.database.Observable;

import java.util.List;

/**
 * 被观察者：把选中的图片等消息发给每个注册的 UploadObserver
 */
public class ContentObservable extends Observable<UploadObserver> {

    public void notifyChanged(Flag flag, List<String> list) {
        synchronized (mObservers) {
            // Backwards, so an observer may unregister itself while it is told.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChange(flag, list);
            }
        }
    }
}
