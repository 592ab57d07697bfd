// Stand-in for a library view helper that tells a repeated tap (a release within 300 ms of the
// previous one) from a new one; DragTouchListener kind 2 drives it.
package app.actions;

public abstract class ActionHolder {
    public long lastTouchUpTime;
    public boolean repeatTap;

    public abstract void onTouchUp();
}
