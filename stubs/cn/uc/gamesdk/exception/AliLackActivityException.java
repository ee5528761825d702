package cn.uc.gamesdk.exception;

/**
 * Stand-in for the UC game SDK: thrown when no activity was given.
 */
public class AliLackActivityException extends Exception {
}
