/*
 * Contract for the per-activity LanviTec graph. Factory.create takes the parent FelisComponent2
 * and a FragmentActivity, and the five accessors hand out feature objects built from them.
 */
package app.bratazo;

import androidx.fragment.app.FragmentActivity;

import app.di2.FelisComponent2;

import com.ixtenix.felis.lanvitec.api.LanviTec;

public interface LanviTecComponent {

  LanviTec.PromoButton promoButton();

  LanviTec.StaticHub staticHub();

  LanviTec.HubFeature hubFeature();

  LanviTec.Hub hub();

  LanviTec.IapOfferSource zenmeViaOffer();

  public interface Factory {
    LanviTecComponent create(FelisComponent2 component,
                               FragmentActivity activity);
  }
}
