package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * A product the user owns: bought or activated on the server, or claimed locally (Hawk
 * "free_products"). Two entries are equal when they name the same product.
 */
public class BoughtProduct implements Serializable {

    private int id;
    private int product_id;
    private Product product;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BoughtProduct && ((BoughtProduct) o).product_id == product_id;
    }

    @Override
    public int hashCode() {
        return product_id;
    }
}
