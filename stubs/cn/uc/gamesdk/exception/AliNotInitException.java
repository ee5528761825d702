package cn.uc.gamesdk.exception;

/**
 * Stand-in for the UC game SDK: thrown when the SDK is not initialised.
 */
public class AliNotInitException extends Exception {
}
