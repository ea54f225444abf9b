package com.raldeto.sdk;

/**
 * A channel product, as a product query reports it.
 */
public class ProductQueryResult {
}
