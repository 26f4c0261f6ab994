package com.galrelor.channel.utils;

import com.galrelor.channel.model.GoogleOrderInfo;

import java.util.List;

public class OrderUtil {

  /**
   * Two orders count as the same when their order IDs are equal; all other fields are ignored. An
   * empty list returns false.
   */
  public static boolean contains(List<GoogleOrderInfo> list, GoogleOrderInfo orderInfo) {
    for (GoogleOrderInfo order : list) {
      if (order.getOrderId().equals(orderInfo.getOrderId())) {
        return true;
      }
    }
    return false;
  }

}
