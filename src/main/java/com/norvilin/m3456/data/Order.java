package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * An order of one product. address_available is 1 once a delivery address is given.
 */
public class Order implements Serializable {

    private int id;
    private Product product;
    private int address_available;

    public int getId() {
        return id;
    }

    public Product getProduct() {
        return product;
    }

    public int isAddress_available() {
        return address_available;
    }
}
