package cn.uc.gamesdk.even;

/**
 * Stand-in for the UC game SDK: base of the event receivers; their @Subscribe methods take the
 * events.
 */
public abstract class SDKEventReceiver {
}
