package com.appota.gamesdk.model;

/**
 * Stand-in for the Appota game SDK's payment result, which is not to be had here. No payment is
 * ever made, so none is built; the game only names the type.
 */
public class TransactionResult {
}
