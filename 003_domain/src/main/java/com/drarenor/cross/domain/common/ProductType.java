/*
 * The two kinds of product, AGILE and STANDARD, held in ProductEntity.productType.
 */
package com.drarenor.cross.domain.common;

/**
 * Product Type
 *
 */
public enum ProductType {

    AGILE, STANDARD;
}
