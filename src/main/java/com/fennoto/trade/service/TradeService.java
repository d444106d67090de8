/*
 * Defines the abstract trading operations, each taking and returning a Map, and keeps one shared
 * instance. getInstance creates an RSADataServiceImpl on its first call. Later calls return that
 * same instance and ignore their index argument.
 */
package com.fennoto.trade.service;

import com.fennoto.ffg.trade.rsaservice.RSADataServiceImpl;

import java.util.Map;

public abstract class TradeService
{
  public static TradeService dataService = null;
  protected int index;

  protected TradeService(int index)
  {
    this.index = index;
  }

  public static TradeService getInstance(int index)
  {
    if (dataService == null)
    {
      dataService = new RSADataServiceImpl(index);
    }
    return dataService;
  }

  public abstract Map login(Map paramMap);

  public abstract Map logout(Map paramMap);

  public abstract Map queryFundsAndHoldingStock(Map paramMap);

  public abstract Map handleOrder(Map paramMap);

  public abstract Map queryHistoryOrderAndTrade(Map paramMap);

  public abstract Map changePwd(Map paramMap);
}
