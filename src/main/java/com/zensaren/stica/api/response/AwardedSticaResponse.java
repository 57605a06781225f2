/*
 * Pairs an awarded Stica with a long created value.
 */
package com.zensaren.stica.api.response;

import com.zensaren.stica.api.model.Stica;

public class AwardedSticaResponse {
    public Stica stica;
    public long created;
}
