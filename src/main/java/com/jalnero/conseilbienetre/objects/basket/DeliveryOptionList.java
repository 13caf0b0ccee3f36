/*
 * Turns a map of option names to prices into a list of DeliveryOption, one per key, in the map's
 * iteration order.
 */
package com.jalnero.conseilbienetre.objects.basket;

import java.util.ArrayList;
import java.util.Map;

public class DeliveryOptionList
{
    private ArrayList<DeliveryOption> options;

    public DeliveryOptionList(Map<String, Float> map)
    {
        this.options = new ArrayList<>();

        for(String option : map.keySet())
        {
            this.options.add(new DeliveryOption(option, map.get(option)));
        }
    }

    public ArrayList<DeliveryOption> getOptions()
    {
        return options;
    }
}
