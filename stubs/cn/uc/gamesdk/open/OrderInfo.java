package cn.uc.gamesdk.open;

/**
 * Stand-in for the UC game SDK: the order that a pay event carries.
 */
public class OrderInfo {
}
