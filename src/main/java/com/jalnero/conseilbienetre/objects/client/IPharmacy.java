/*
 * Read-only contract for pharmacy details, implemented by Pharmacy. It extends Parcelable so any
 * implementation can be passed through a Parcel.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.os.Parcelable;

public interface IPharmacy extends Parcelable {
    boolean isPartner();

    int getId();

    String getDescription();

    String getName();

    String getFidNumber();

    String getEmail();

    String getPhoneNumber();

    String getAddress();

    City getCity();

    String getZipCode();

    String getTimetable();

    String getResponsiblePosition();

    String getResponsibleName();

    String getPharmacyImageUrl();

    String getPharmacistImageUrl();
}
