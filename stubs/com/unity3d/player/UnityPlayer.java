// Stand-in for the Unity engine's player view (the engine is a host program, not part of this project).
// It draws nothing; it records each message the Android layer sends to the engine and prints it.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** One message sent to the engine: a method of a game object, with its argument. */
    public static final class Message {
        public final String target;
        public final String method;
        public final String message;

        Message(String target, String method, String message) {
            this.target = target;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return target + "." + method + "(" + message + ")";
        }
    }

    /** Every message sent to the engine since the process started (or since {@link #clearMessages()}). */
    public static final List<Message> messages = new CopyOnWriteArrayList<>();

    private boolean paused = true;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String target, String method, String message) {
        Message sent = new Message(target, method, message);
        messages.add(sent);
        System.out.println("[engine] " + sent);
    }

    public static void clearMessages() {
        messages.clear();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
