package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the MSA device-id SDK's start call (the MSA SDK is not served here): the ids are
 * random ones made once for this install and then kept, handed to the listener at once.
 */
public class IdentifierProvider {

    public static void requestIds(Context context, IIdentifierListener listener) {
        final SharedPreferences sp = context.getSharedPreferences("msa_ids", Context.MODE_PRIVATE);
        for (String key : new String[]{"oaid", "vaid", "aaid"}) {
            if (!sp.contains(key)) {
                sp.edit().putString(key, UUID.randomUUID().toString()).commit();
            }
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return sp.getString("oaid", null);
            }

            @Override
            public String getVAID() {
                return sp.getString("vaid", null);
            }

            @Override
            public String getAAID() {
                return sp.getString("aaid", null);
            }
        });
    }
}
