/*
 * Resolves Android layout resource ids to the binding class that wraps an inflated layout, for 39
 * layouts of the app, and answers the reverse lookups a data binding mapper must serve.
 * getDataBinder first turns an R.layout id into a dense local code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag is the exact string expected
 * for that layout before it constructs the matching binding. getLayoutId runs the other way, from
 * such a tag string back to the R.layout id through InnerLayoutIdLookup, and convertBrIdToString
 * names binding variable ids through InnerBrLookup. All tables are static, filled once in static
 * initializers and only read afterwards, so instances carry no state of their own.
 */
package com.jalnero.conseilbienetre;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalnero.conseilbienetre.databinding.ActivityAppointmentBindingImpl;
import com.jalnero.conseilbienetre.databinding.ActivityAppointmentCalendarBindingImpl;
import com.jalnero.conseilbienetre.databinding.ActivityAppointmentSentBindingImpl;
import com.jalnero.conseilbienetre.databinding.ActivityBannerBindingImpl;
import com.jalnero.conseilbienetre.databinding.ActivityEnterCardDetailsBindingImpl;
import com.jalnero.conseilbienetre.databinding.ActivityGcuBindingImpl;
import com.jalnero.conseilbienetre.databinding.ActivityScanBindingImpl;
import com.jalnero.conseilbienetre.databinding.ActivityScanProductDetailsBindingImpl;
import com.jalnero.conseilbienetre.databinding.ActivitySellPointsBindingImpl;
import com.jalnero.conseilbienetre.databinding.ActivitySplashBindingImpl;
import com.jalnero.conseilbienetre.databinding.ActivityTabsFragmentBindingImpl;
import com.jalnero.conseilbienetre.databinding.ActivityWebviewBindingImpl;
import com.jalnero.conseilbienetre.databinding.AppointmentEventsFragmentBindingImpl;
import com.jalnero.conseilbienetre.databinding.AppointmentFragmentBindingImpl;
import com.jalnero.conseilbienetre.databinding.BenefitsFragmentBindingImpl;
import com.jalnero.conseilbienetre.databinding.FragmentAddPrescriptionPhotoBindingImpl;
import com.jalnero.conseilbienetre.databinding.FragmentEshopBindingImpl;
import com.jalnero.conseilbienetre.databinding.FragmentGcuBindingImpl;
import com.jalnero.conseilbienetre.databinding.FragmentNewsFeedBindingImpl;
import com.jalnero.conseilbienetre.databinding.FragmentNotPartnerBindingImpl;
import com.jalnero.conseilbienetre.databinding.FragmentProfileBindingImpl;
import com.jalnero.conseilbienetre.databinding.FragmentScanProductInformationsBindingImpl;
import com.jalnero.conseilbienetre.databinding.FragmentScanProductInformationsBottomSheetBindingImpl;
import com.jalnero.conseilbienetre.databinding.NativeAdBigLayoutBindingImpl;
import com.jalnero.conseilbienetre.databinding.NativeAdSmallLayoutBindingImpl;
import com.jalnero.conseilbienetre.databinding.PrefabAppointmentEventBindingImpl;
import com.jalnero.conseilbienetre.databinding.PrefabBarcodeLayoutBindingImpl;
import com.jalnero.conseilbienetre.databinding.PrefabBenefitLayoutBindingImpl;
import com.jalnero.conseilbienetre.databinding.PrefabNewsFeedAdLayoutBindingImpl;
import com.jalnero.conseilbienetre.databinding.PrefabNewsFeedPrescriptionLayoutBindingImpl;
import com.jalnero.conseilbienetre.databinding.PrefabNewsFeedScanLayoutBindingImpl;
import com.jalnero.conseilbienetre.databinding.PrescriptionsFragmentBindingImpl;
import com.jalnero.conseilbienetre.databinding.ScanFavoritesFragmentBindingImpl;
import com.jalnero.conseilbienetre.databinding.ScanFragmentBindingImpl;
import com.jalnero.conseilbienetre.databinding.ScanHistoFragmentBindingImpl;
import com.jalnero.conseilbienetre.databinding.ScanNutrimentItemBindingImpl;
import com.jalnero.conseilbienetre.databinding.ScanProductItemBindingImpl;
import com.jalnero.conseilbienetre.databinding.ScoreWheelBindingImpl;
import com.jalnero.conseilbienetre.databinding.ValidateFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adding or removing a layout means changing four places together: its LAYOUT_ constant, its entry
 * in INTERNAL_LAYOUT_ID_LOOKUP, its case in getDataBinder and its tag in InnerLayoutIdLookup.
 * Leaving one out makes getDataBinder return null, or getLayoutId return 0, for that layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run densely from 1 to 39 and never use 0. SparseIntArray.get returns 0 for a key
   * it does not hold, so keeping 0 out of the real codes is what lets getDataBinder treat a
   * looked-up 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYAPPOINTMENT = 1;

  private static final int LAYOUT_ACTIVITYAPPOINTMENTCALENDAR = 2;

  private static final int LAYOUT_ACTIVITYAPPOINTMENTSENT = 3;

  private static final int LAYOUT_ACTIVITYBANNER = 4;

  private static final int LAYOUT_ACTIVITYENTERCARDDETAILS = 5;

  private static final int LAYOUT_ACTIVITYGCU = 6;

  private static final int LAYOUT_ACTIVITYSCAN = 7;

  private static final int LAYOUT_ACTIVITYSCANPRODUCTDETAILS = 8;

  private static final int LAYOUT_ACTIVITYSELLPOINTS = 9;

  private static final int LAYOUT_ACTIVITYSPLASH = 10;

  private static final int LAYOUT_ACTIVITYTABSFRAGMENT = 11;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 12;

  private static final int LAYOUT_APPOINTMENTEVENTSFRAGMENT = 13;

  private static final int LAYOUT_APPOINTMENTFRAGMENT = 14;

  private static final int LAYOUT_BENEFITSFRAGMENT = 15;

  private static final int LAYOUT_FRAGMENTADDPRESCRIPTIONPHOTO = 16;

  private static final int LAYOUT_FRAGMENTESHOP = 17;

  private static final int LAYOUT_FRAGMENTGCU = 18;

  private static final int LAYOUT_FRAGMENTNEWSFEED = 19;

  private static final int LAYOUT_FRAGMENTNOTPARTNER = 20;

  private static final int LAYOUT_FRAGMENTPROFILE = 21;

  private static final int LAYOUT_FRAGMENTSCANPRODUCTINFORMATIONS = 22;

  private static final int LAYOUT_FRAGMENTSCANPRODUCTINFORMATIONSBOTTOMSHEET = 23;

  private static final int LAYOUT_NATIVEADBIGLAYOUT = 24;

  private static final int LAYOUT_NATIVEADSMALLLAYOUT = 25;

  private static final int LAYOUT_PREFABAPPOINTMENTEVENT = 26;

  private static final int LAYOUT_PREFABBARCODELAYOUT = 27;

  private static final int LAYOUT_PREFABBENEFITLAYOUT = 28;

  private static final int LAYOUT_PREFABNEWSFEEDADLAYOUT = 29;

  private static final int LAYOUT_PREFABNEWSFEEDPRESCRIPTIONLAYOUT = 30;

  private static final int LAYOUT_PREFABNEWSFEEDSCANLAYOUT = 31;

  private static final int LAYOUT_PRESCRIPTIONSFRAGMENT = 32;

  private static final int LAYOUT_SCANFAVORITESFRAGMENT = 33;

  private static final int LAYOUT_SCANFRAGMENT = 34;

  private static final int LAYOUT_SCANHISTOFRAGMENT = 35;

  private static final int LAYOUT_SCANNUTRIMENTITEM = 36;

  private static final int LAYOUT_SCANPRODUCTITEM = 37;

  private static final int LAYOUT_SCOREWHEEL = 38;

  private static final int LAYOUT_VALIDATEFRAGMENT = 39;

  /**
   * Maps each R.layout id to its local code; the capacity of 39 equals the number of entries put
   * in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(39);

  static {
    // Filled once when the class is initialized and never written afterwards. The keys are
    // R.layout resource ids, which are large and not contiguous, hence a sparse array keyed by id
    // rather than a plain array indexed by it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_appointment, LAYOUT_ACTIVITYAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_appointment_calendar, LAYOUT_ACTIVITYAPPOINTMENTCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_appointment_sent, LAYOUT_ACTIVITYAPPOINTMENTSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_banner, LAYOUT_ACTIVITYBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_enter_card_details, LAYOUT_ACTIVITYENTERCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gcu, LAYOUT_ACTIVITYGCU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan, LAYOUT_ACTIVITYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_product_details, LAYOUT_ACTIVITYSCANPRODUCTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sell_points, LAYOUT_ACTIVITYSELLPOINTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tabs_fragment, LAYOUT_ACTIVITYTABSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appointment_events_fragment, LAYOUT_APPOINTMENTEVENTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appointment_fragment, LAYOUT_APPOINTMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.benefits_fragment, LAYOUT_BENEFITSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_prescription_photo, LAYOUT_FRAGMENTADDPRESCRIPTIONPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eshop, LAYOUT_FRAGMENTESHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gcu, LAYOUT_FRAGMENTGCU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_news_feed, LAYOUT_FRAGMENTNEWSFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_not_partner, LAYOUT_FRAGMENTNOTPARTNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_product_informations, LAYOUT_FRAGMENTSCANPRODUCTINFORMATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_product_informations_bottom_sheet, LAYOUT_FRAGMENTSCANPRODUCTINFORMATIONSBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_big_layout, LAYOUT_NATIVEADBIGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_small_layout, LAYOUT_NATIVEADSMALLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prefab_appointment_event, LAYOUT_PREFABAPPOINTMENTEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prefab_barcode_layout, LAYOUT_PREFABBARCODELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prefab_benefit_layout, LAYOUT_PREFABBENEFITLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prefab_news_feed_ad_layout, LAYOUT_PREFABNEWSFEEDADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prefab_news_feed_prescription_layout, LAYOUT_PREFABNEWSFEEDPRESCRIPTIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prefab_news_feed_scan_layout, LAYOUT_PREFABNEWSFEEDSCANLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prescriptions_fragment, LAYOUT_PRESCRIPTIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_favorites_fragment, LAYOUT_SCANFAVORITESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_fragment, LAYOUT_SCANFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_histo_fragment, LAYOUT_SCANHISTOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_nutriment_item, LAYOUT_SCANNUTRIMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_product_item, LAYOUT_SCANPRODUCTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.score_wheel, LAYOUT_SCOREWHEEL);
    // Last entry, code 39; the table now holds one entry per LAYOUT_ constant, and no two entries
    // share a code.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.validate_fragment, LAYOUT_VALIDATEFRAGMENT);
  }

  /**
   * Builds the binding for a layout with a single root view. Returns null when layoutId is not one
   * of this mapper's layouts, and throws RuntimeException when the view has no tag at all. Throws
   * IllegalArgumentException when the tag is present but is not the exact string for that layout;
   * otherwise it returns a new binding built on the given view and component.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translating to a local code lets the switch below use the small constants as case labels; an
    // unknown layoutId yields 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any value above 0 is one of the codes put in the static block, since every stored value lies
    // between 1 and 39.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in with the plain getTag(), no key, so any
      // object set there through setTag(Object) is what gets compared.
      final Object tag = view.getTag();
      // A missing tag is reported before any layout-specific check, so the same message appears
      // whatever layout was asked for.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. Comparison calls equals on the string literal,
      // so a non-String tag simply fails to match and reaches that case's IllegalArgumentException
      // instead of causing a cast error.
      switch(localizedLayoutId) {
        // Worked case: for R.layout.activity_appointment the lookup yields 1 and control lands
        // here. A root tag of "layout/activity_appointment_0" produces
        // ActivityAppointmentBindingImpl, while a tag such as "layout/activity_appointment_1"
        // falls to the throw below.
        case  LAYOUT_ACTIVITYAPPOINTMENT: {
          if ("layout/activity_appointment_0".equals(tag)) {
            return new ActivityAppointmentBindingImpl(component, view);
          }
          // The message carries the received tag, so a mismatch between the requested layout and
          // the view actually passed shows up in the stack trace.
          throw new IllegalArgumentException("The tag for activity_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPOINTMENTCALENDAR: {
          if ("layout/activity_appointment_calendar_0".equals(tag)) {
            return new ActivityAppointmentCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_appointment_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPOINTMENTSENT: {
          if ("layout/activity_appointment_sent_0".equals(tag)) {
            return new ActivityAppointmentSentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_appointment_sent is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBANNER: {
          if ("layout/activity_banner_0".equals(tag)) {
            return new ActivityBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYENTERCARDDETAILS: {
          if ("layout/activity_enter_card_details_0".equals(tag)) {
            return new ActivityEnterCardDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_enter_card_details is invalid. Received: " + tag);
        }
        // activity_gcu and fragment_gcu are separate layouts with codes 6 and 18 and separate
        // binding classes. A view tagged for one is rejected by the other's case.
        case  LAYOUT_ACTIVITYGCU: {
          if ("layout/activity_gcu_0".equals(tag)) {
            return new ActivityGcuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gcu is invalid. Received: " + tag);
        }
        // Matching is by whole-string equality, not by prefix. The tag
        // "layout/activity_scan_product_details_0" shares the "layout/activity_scan" start, yet it
        // fails here and throws, even though the next case accepts it.
        case  LAYOUT_ACTIVITYSCAN: {
          if ("layout/activity_scan_0".equals(tag)) {
            return new ActivityScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANPRODUCTDETAILS: {
          if ("layout/activity_scan_product_details_0".equals(tag)) {
            return new ActivityScanProductDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_product_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELLPOINTS: {
          if ("layout/activity_sell_points_0".equals(tag)) {
            return new ActivitySellPointsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sell_points is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTABSFRAGMENT: {
          if ("layout/activity_tabs_fragment_0".equals(tag)) {
            return new ActivityTabsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tabs_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_APPOINTMENTEVENTSFRAGMENT: {
          if ("layout/appointment_events_fragment_0".equals(tag)) {
            return new AppointmentEventsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointment_events_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_APPOINTMENTFRAGMENT: {
          if ("layout/appointment_fragment_0".equals(tag)) {
            return new AppointmentFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointment_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BENEFITSFRAGMENT: {
          if ("layout/benefits_fragment_0".equals(tag)) {
            return new BenefitsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for benefits_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDPRESCRIPTIONPHOTO: {
          if ("layout/fragment_add_prescription_photo_0".equals(tag)) {
            return new FragmentAddPrescriptionPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_prescription_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTESHOP: {
          if ("layout/fragment_eshop_0".equals(tag)) {
            return new FragmentEshopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eshop is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGCU: {
          if ("layout/fragment_gcu_0".equals(tag)) {
            return new FragmentGcuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gcu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWSFEED: {
          if ("layout/fragment_news_feed_0".equals(tag)) {
            return new FragmentNewsFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_news_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTPARTNER: {
          if ("layout/fragment_not_partner_0".equals(tag)) {
            return new FragmentNotPartnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_not_partner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        // Code 22 accepts only the plain product-informations tag; the bottom_sheet variant, code
        // 23, has its own case below, and its tag is rejected here.
        case  LAYOUT_FRAGMENTSCANPRODUCTINFORMATIONS: {
          if ("layout/fragment_scan_product_informations_0".equals(tag)) {
            return new FragmentScanProductInformationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scan_product_informations is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCANPRODUCTINFORMATIONSBOTTOMSHEET: {
          if ("layout/fragment_scan_product_informations_bottom_sheet_0".equals(tag)) {
            return new FragmentScanProductInformationsBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scan_product_informations_bottom_sheet is invalid. Received: " + tag);
        }
        // The two native ad layouts, codes 24 and 25, follow the same one-tag rule. A view tagged
        // for the small layout but passed with the big layout's id throws rather than being bound
        // with the wrong class.
        case  LAYOUT_NATIVEADBIGLAYOUT: {
          if ("layout/native_ad_big_layout_0".equals(tag)) {
            return new NativeAdBigLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_big_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEADSMALLLAYOUT: {
          if ("layout/native_ad_small_layout_0".equals(tag)) {
            return new NativeAdSmallLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_small_layout is invalid. Received: " + tag);
        }
        // Codes 26 to 31 cover the prefab layouts. Each needs its own tagged root view, because no
        // binding class here is shared between two layouts.
        case  LAYOUT_PREFABAPPOINTMENTEVENT: {
          if ("layout/prefab_appointment_event_0".equals(tag)) {
            return new PrefabAppointmentEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for prefab_appointment_event is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFABBARCODELAYOUT: {
          if ("layout/prefab_barcode_layout_0".equals(tag)) {
            return new PrefabBarcodeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for prefab_barcode_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFABBENEFITLAYOUT: {
          if ("layout/prefab_benefit_layout_0".equals(tag)) {
            return new PrefabBenefitLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for prefab_benefit_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFABNEWSFEEDADLAYOUT: {
          if ("layout/prefab_news_feed_ad_layout_0".equals(tag)) {
            return new PrefabNewsFeedAdLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for prefab_news_feed_ad_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFABNEWSFEEDPRESCRIPTIONLAYOUT: {
          if ("layout/prefab_news_feed_prescription_layout_0".equals(tag)) {
            return new PrefabNewsFeedPrescriptionLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for prefab_news_feed_prescription_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFABNEWSFEEDSCANLAYOUT: {
          if ("layout/prefab_news_feed_scan_layout_0".equals(tag)) {
            return new PrefabNewsFeedScanLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for prefab_news_feed_scan_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PRESCRIPTIONSFRAGMENT: {
          if ("layout/prescriptions_fragment_0".equals(tag)) {
            return new PrescriptionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for prescriptions_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANFAVORITESFRAGMENT: {
          if ("layout/scan_favorites_fragment_0".equals(tag)) {
            return new ScanFavoritesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_favorites_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANFRAGMENT: {
          if ("layout/scan_fragment_0".equals(tag)) {
            return new ScanFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANHISTOFRAGMENT: {
          if ("layout/scan_histo_fragment_0".equals(tag)) {
            return new ScanHistoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_histo_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANNUTRIMENTITEM: {
          if ("layout/scan_nutriment_item_0".equals(tag)) {
            return new ScanNutrimentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_nutriment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANPRODUCTITEM: {
          if ("layout/scan_product_item_0".equals(tag)) {
            return new ScanProductItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_product_item is invalid. Received: " + tag);
        }
        // Full trace: R.layout.score_wheel maps to 38 in the static block, and this case compares
        // the tag with "layout/score_wheel_0". On a match it returns a new ScoreWheelBindingImpl
        // built from the same component and view.
        case  LAYOUT_SCOREWHEEL: {
          if ("layout/score_wheel_0".equals(tag)) {
            return new ScoreWheelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for score_wheel is invalid. Received: " + tag);
        }
        // Last code, 39. A local code with no case would fall out of the switch and reach the null
        // return below without throwing.
        case  LAYOUT_VALIDATEFRAGMENT: {
          if ("layout/validate_fragment_0".equals(tag)) {
            return new ValidateFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for validate_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId had no local code, since every code from 1 to 39 has a case that
    // either returns or throws.
    return null;
  }

  /**
   * Variant for layouts inflated into several root views. It returns null for a null or empty
   * array, reads the tag only from the first view, and throws RuntimeException if that view is
   * untagged. The switch below holds no cases, so a known layout with a tagged first view also
   * yields null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking here keeps the views[0] access below from throwing on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method, so an unknown layout id gives 0 and goes
    // straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is consulted; the remaining views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Maps a root-view tag back to its R.layout id, the inverse of the tag check in getDataBinder. A
   * null tag, or any string not in the table, gives 0. For example, "layout/score_wheel_0" returns
   * R.layout.score_wheel, while "layout/score_wheel_1" returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before the table is touched means a null tag never triggers the building of
    // InnerLayoutIdLookup and never reaches HashMap.get.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check is needed because unboxing the null that HashMap.get gives for a missing key
    // would throw NullPointerException; 0 serves as the not-found value.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a binding variable id. Ids 0 through 8 are defined, and any other id, negatives
   * included, gives null, because SparseArray.get returns null for an absent key; callers must be
   * ready for that.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers this one depends on for layouts and ids it does not know itself; here that
   * is the single base-adapters mapper from the data binding library. A new list and a new mapper
   * instance are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is required because that class has the same simple name,
    // DataBinderMapperImpl, as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class, so under Java class-initialization rules its table is built only when
   * sKeys is first read, at the first convertBrIdToString call, and not when the outer class is
   * loaded.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 9 matches the nine ids, 0 to 8, put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      // Id 0 is given the name "_all" and ids 1 to 8 name the variables, so a new name takes the
      // next free id, 9.
      sKeys.put(0, "_all");
      sKeys.put(1, "GCU");
      sKeys.put(2, "barcode");
      sKeys.put(3, "categoryName");
      sKeys.put(4, "context");
      sKeys.put(5, "gMap");
      sKeys.put(6, "loyaltyCard");
      sKeys.put(7, "numPage");
      sKeys.put(8, "userLocation");
    }
  }

  /**
   * Tag-to-layout table read by getLayoutId. It is also kept in a nested class, so it is built on
   * the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Its 39 keys are exactly the tag strings the cases in getDataBinder accept, and its values
     * are the R.layout ids those cases are reached from. A tag that passes getDataBinder therefore
     * maps back to the layout it was bound with.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(39);

    static {
      // A key must match its case string character for character, including the "layout/" prefix
      // and the "_0" ending. A difference makes getLayoutId return 0 for a view that getDataBinder
      // would still bind, or makes getDataBinder reject a tag that getLayoutId resolves.
      sKeys.put("layout/activity_appointment_0", R.layout.activity_appointment);
      sKeys.put("layout/activity_appointment_calendar_0", R.layout.activity_appointment_calendar);
      sKeys.put("layout/activity_appointment_sent_0", R.layout.activity_appointment_sent);
      sKeys.put("layout/activity_banner_0", R.layout.activity_banner);
      sKeys.put("layout/activity_enter_card_details_0", R.layout.activity_enter_card_details);
      sKeys.put("layout/activity_gcu_0", R.layout.activity_gcu);
      sKeys.put("layout/activity_scan_0", R.layout.activity_scan);
      sKeys.put("layout/activity_scan_product_details_0", R.layout.activity_scan_product_details);
      sKeys.put("layout/activity_sell_points_0", R.layout.activity_sell_points);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_tabs_fragment_0", R.layout.activity_tabs_fragment);
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
      sKeys.put("layout/appointment_events_fragment_0", R.layout.appointment_events_fragment);
      sKeys.put("layout/appointment_fragment_0", R.layout.appointment_fragment);
      sKeys.put("layout/benefits_fragment_0", R.layout.benefits_fragment);
      sKeys.put("layout/fragment_add_prescription_photo_0", R.layout.fragment_add_prescription_photo);
      sKeys.put("layout/fragment_eshop_0", R.layout.fragment_eshop);
      sKeys.put("layout/fragment_gcu_0", R.layout.fragment_gcu);
      sKeys.put("layout/fragment_news_feed_0", R.layout.fragment_news_feed);
      sKeys.put("layout/fragment_not_partner_0", R.layout.fragment_not_partner);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_scan_product_informations_0", R.layout.fragment_scan_product_informations);
      sKeys.put("layout/fragment_scan_product_informations_bottom_sheet_0", R.layout.fragment_scan_product_informations_bottom_sheet);
      sKeys.put("layout/native_ad_big_layout_0", R.layout.native_ad_big_layout);
      sKeys.put("layout/native_ad_small_layout_0", R.layout.native_ad_small_layout);
      sKeys.put("layout/prefab_appointment_event_0", R.layout.prefab_appointment_event);
      sKeys.put("layout/prefab_barcode_layout_0", R.layout.prefab_barcode_layout);
      sKeys.put("layout/prefab_benefit_layout_0", R.layout.prefab_benefit_layout);
      sKeys.put("layout/prefab_news_feed_ad_layout_0", R.layout.prefab_news_feed_ad_layout);
      sKeys.put("layout/prefab_news_feed_prescription_layout_0", R.layout.prefab_news_feed_prescription_layout);
      sKeys.put("layout/prefab_news_feed_scan_layout_0", R.layout.prefab_news_feed_scan_layout);
      sKeys.put("layout/prescriptions_fragment_0", R.layout.prescriptions_fragment);
      sKeys.put("layout/scan_favorites_fragment_0", R.layout.scan_favorites_fragment);
      sKeys.put("layout/scan_fragment_0", R.layout.scan_fragment);
      sKeys.put("layout/scan_histo_fragment_0", R.layout.scan_histo_fragment);
      sKeys.put("layout/scan_nutriment_item_0", R.layout.scan_nutriment_item);
      sKeys.put("layout/scan_product_item_0", R.layout.scan_product_item);
      sKeys.put("layout/score_wheel_0", R.layout.score_wheel);
      sKeys.put("layout/validate_fragment_0", R.layout.validate_fragment);
    }
  }
}
