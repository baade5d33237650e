/*
 * Builds, for tests, the PaymentConfirmation that a successful PayPal payment would return, using
 * the given payment and payment id.
 */
package com.paypal.android.sdk.payments;

/**
 * Test side of the PayPal payment service: the PayPal screens cannot run here, so a test that wants
 * a payment to succeed builds the confirmation that PayPal's payment screen would hand back.
 */
public final class PayPalServiceAnswers {
    private PayPalServiceAnswers() {
    }

    public static PaymentConfirmation paid(PayPalPayment payment, String paymentId) {
        // The transaction id is the payment id with "TX-" in front, so paid(p, "42") carries
        // "TX-42"; the state, time and intent are fixed values.
        ProofOfPayment proof = new ProofOfPayment("approved", paymentId, "2024-05-01T10:00:00Z", "sale",
                "TX-" + paymentId);
        return new PaymentConfirmation("sandbox", payment, proof);
    }
}
