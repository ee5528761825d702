package cn.uc.gamesdk.open;

/**
 * Stand-in for the UC game SDK: payment details.
 */
public class PaymentInfo {
}
