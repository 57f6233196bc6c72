package com.briveto.customer;

/**
 * Lists the technician of each of the customer's calls.
 */
public class TechLocationActivity extends MapsActivity {

    /**
     * Same calls, progress and map tap as the parent; only the row text changes.
     */
    @Override
    protected String[] rowText(CustomerCallInfo call) {
        return new String[]{call.get_Technician(), call.get_TechMobile()};
    }
}
