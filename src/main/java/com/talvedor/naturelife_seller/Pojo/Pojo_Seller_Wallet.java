package com.talvedor.naturelife_seller.Pojo;

/**
 * One transaction of the seller's wallet; type "1" is a credit.
 */
public class Pojo_Seller_Wallet extends Pojo_Wallet {
}
