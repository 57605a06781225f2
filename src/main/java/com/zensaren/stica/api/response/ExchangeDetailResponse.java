/*
 * Pairs one Stica's details with a list of User entries held in owners.
 */
package com.zensaren.stica.api.response;

import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.model.User;

import java.util.List;

public class ExchangeDetailResponse {
    public Stica details;
    public List<User> owners;
}
