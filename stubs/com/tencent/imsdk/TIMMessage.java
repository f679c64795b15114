/* Stand-in for the Tencent IM SDK (com.tencent.imsdk; its native part can't load on the JVM): only what this project
 * calls. One-to-one chats are kept by the chat kit (LocalImStore); live rooms' groups are kept here, in this process. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A message: its elements and, once sent, its sender. */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    String sender;

    /** 0 when elem was added. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }
}
