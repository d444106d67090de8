package com.fennoto.common.market.service;

import android.app.Activity;
import android.os.Handler;
import com.fennoto.common.market.DetailList;
import com.fennoto.common.market.DetailTrend;
import com.fennoto.common.market.KLineActivity;
import com.fennoto.common.market.KeyRegistry;
import com.fennoto.common.market.PriceDetail;
import com.fennoto.common.market.TeletextActivity;
import com.fennoto.common.market.model.AdjustedDay;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.BaseRecord;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.PriceTick;
import com.fennoto.common.market.model.Quote;
import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.model.TradeRecord;
import java.util.Calendar;

/**
 * 行情数据服务线程, 处理推送及查询返回的数据.
 */
public class DataService
	implements Runnable {
    public Activity currActivity; //当前活动窗体
    private Handler handler;
    public BaseRecord model; //当前数据模型

    
    /**
     * 推送实时快照
     * @param recv 收取字节数据
     */
    private void pushLastSnapShot(byte[] recv) {
        // Every field is read at a fixed offset; the prices are taken 4 bytes apart, at 21, 25 and
        // 29.
        String stockNo = android.support.v4.a.a.a(recv, 10, 11, "UTF-8");
        int time = android.support.v4.a.a.a(recv, 2, 4); //时间
        float lastPrice = android.support.v4.a.a.b(recv, 21);
        float prevClose = android.support.v4.a.a.b(recv, 25);
        float change = android.support.v4.a.a.b(recv, 29);
        //分时附表
        if (currActivity instanceof TeletextActivity) {
    		TeletextActivity act = (TeletextActivity)currActivity;
    		//取当前Caption的stockNo 匹配推送的数据
    		Attachment caption = act.getStockPrice();
    		if (caption != null && caption.title.equals(stockNo)) {
    			// 15007 and 15064 carry an IndicatorValues payload and 15008 a TradeRecord; any
    			// other flag leaves the screen untouched.
    			if (caption.flag == 15007 || caption.flag == 15064) {
    				IndicatorValues dto = (IndicatorValues)caption.payload;
    				dto.lastPrice = lastPrice;
    				dto.prevClose = prevClose;
    				dto.change = change;
    				caption.payload = dto;
    				act.setStockPrice(caption) ;
    			} else if (caption.flag == 15008) {
    				TradeRecord trade = (TradeRecord)caption.payload;
    				trade.lastPrice = lastPrice;
    				trade.prevClose = prevClose;
    				trade.change = change;
    				caption.payload = trade;
    				act.setStockPrice(caption) ;
    			}
    		}
        }
        //0:分时 / 0:2档买盘 / 0:2档卖盘
        if (currActivity instanceof PriceDetail) {
        	PriceDetail act = (PriceDetail)currActivity;
        	Attachment caption = act.getStockPrice();
        	if (caption != null && caption.title.equals(stockNo)) {
    			if (caption.flag == 15007 || caption.flag == 15064) {
    				IndicatorValues dto = (IndicatorValues)caption.payload;
    				dto.lastPrice = lastPrice;
    				dto.prevClose = prevClose;
    				dto.change = change;
    				caption.payload = dto;
    				act.updateStockPrice(caption);
    			} else if (caption.flag == 15008) {
    				TradeRecord trade = (TradeRecord)caption.payload;
    				trade.lastPrice = lastPrice;
    				trade.prevClose = prevClose;
    				trade.change = change;
    				caption.payload = trade;
    				act.updateStockPrice(caption);
				}
        	}
        } else 
        //0:分时图形
        if(currActivity instanceof DetailTrend) {
        	DetailTrend act = (DetailTrend)currActivity;
        	Attachment caption = act.getStockPrice();
        	if (caption != null && caption.title.equals(stockNo)) {
    			if (caption.flag == 15007 || caption.flag == 15064) {
    				IndicatorValues dto = (IndicatorValues)caption.payload;
    				dto.lastPrice = lastPrice;
    				dto.prevClose = prevClose;
    				dto.change = change;
    				caption.payload = dto;
    				act.setStockPrice(caption);
    			} else if (caption.flag == 15008) {
    				TradeRecord trade = (TradeRecord)caption.payload;
    				trade.lastPrice = lastPrice;
    				trade.prevClose = prevClose;
    				trade.change = change;
    				caption.payload = trade;
    				act.setStockPrice(caption);
				}
        	}
        } else
        //0:K线图
        if (currActivity instanceof KLineActivity) {
        	// Only the newest bar is patched, and only when its time equals the pushed time; a
        	// push for any other bar is dropped.
        	KLineActivity act = (KLineActivity)currActivity;
        	ListResult summary = act.getKLineData();
        	if (summary != null && summary.title.equals(stockNo)) {
        		// With an empty row list there is no bar to patch.
        		if (summary.rows.size() > 0) {
        			Quote item = (Quote)summary.rows.get(summary.rows.size() - 1);
        			if (item.time == time) {
        				item.low = lastPrice;
            			item.prevClose = prevClose;
            			item.change = change;
            			act.setKLineData(summary);
        			}
        		}
        	}
        } else {
        	// Reached only when none of the chart or detail screens above is current; the trading
        	// screens are matched by class names from ServerConfigHelper.
        	try {
				// Class.forName throws ClassNotFoundException if a configured name cannot be
				// loaded; the push is then dropped after the trace.
				if (ServerConfigHelper.lockEnabled &&
						(Class.forName(ServerConfigHelper.buyClassName).isInstance(currActivity) ||
								Class.forName(ServerConfigHelper.saleClassName).isInstance(currActivity) ||
								Class.forName(ServerConfigHelper.changeOrderClassName).isInstance(currActivity))) {
		        	if (model != null && model instanceof Attachment) {
		            	Attachment caption = (Attachment)model;
						if (caption.title.equals(stockNo)) {
							// On the trading screens only flags 15030 and 15064 take the pushed
							// last price, and only when the payload is an IndicatorValues.
							if (caption.flag == 15030 ||
									caption.flag == 15064) {
								if (caption.payload instanceof IndicatorValues) {
									IndicatorValues instn = (IndicatorValues)caption.payload;
									instn.lastPrice = lastPrice;
									
									model = caption;
					                // The screen is told by an empty message 0 and reads the
					                // updated model field.
					                handler.sendEmptyMessage(0);
								}
							}
		            	}
		        	}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
     * 推送实时成交
     * @param recv 收取字节数据
     */
    private void pushShareTurnover(byte[] recv) {
        // The layout matches the snapshot push, except that prevClose and change sit at 21 and 25
        // and no last price is sent.
        String stockNo = android.support.v4.a.a.a(recv, 10, 11, "UTF-8");
        int time = android.support.v4.a.a.a(recv, 2, 4); //时间
        float prevClose = android.support.v4.a.a.b(recv, 21);
        float change = android.support.v4.a.a.b(recv, 25);
        //分时附表
        if (currActivity instanceof TeletextActivity) {
    		TeletextActivity act = (TeletextActivity)currActivity;
    		//取当前Caption的stockNo 匹配推送的数据
    		Attachment caption = act.getStockPrice();
    		if (caption != null && caption.title.equals(stockNo)) {
    			if (caption.flag == 15007 || caption.flag == 15064) {
    				IndicatorValues dto = (IndicatorValues)caption.payload;
    				dto.prevClose = prevClose;
    				dto.change = change;
    				caption.payload = dto;
    				act.setStockPrice(caption) ;
    			} else if (caption.flag == 15008) {
    				TradeRecord trade = (TradeRecord)caption.payload;
    				trade.prevClose = prevClose;
    				trade.change = change;
    				caption.payload = trade;
    				act.setStockPrice(caption) ;
    			}
    		}
        }
        //0:分时 / 0:2档买盘 / 0:2档卖盘
        if (currActivity instanceof PriceDetail) {
        	PriceDetail act = (PriceDetail)currActivity;
        	Attachment caption = act.getStockPrice();
    		if (caption != null && caption.title.equals(stockNo)) {
    			if (caption.flag == 15007 || caption.flag == 15064) {
    				IndicatorValues dto = (IndicatorValues)caption.payload;
    				dto.prevClose = prevClose;
    				dto.change = change;
    				caption.payload = dto;
    				act.updateStockPrice(caption);
    			} else if (caption.flag == 15008) {
    				TradeRecord trade = (TradeRecord)caption.payload;
    				trade.prevClose = prevClose;
    				trade.change = change;
    				caption.payload = trade;
    				act.updateStockPrice(caption);
				}
    		}
        } else 
        //0:分时图形
        if(currActivity instanceof DetailTrend) {
        	DetailTrend act = (DetailTrend)currActivity;
        	Attachment caption = act.getStockPrice();
    		if (caption != null && caption.title.equals(stockNo)) {
    			if (caption.flag == 15007 || caption.flag == 15064) {
    				IndicatorValues dto = (IndicatorValues)caption.payload;
    				dto.prevClose = prevClose;
    				dto.change = change;
    				caption.payload = dto;
    				act.setStockPrice(caption);
    			} else if (caption.flag == 15008) {
    				TradeRecord trade = (TradeRecord)caption.payload;
    				trade.prevClose = prevClose;
    				trade.change = change;
    				caption.payload = trade;
    				act.setStockPrice(caption);
				}
    		}
        } else
        //0:K线图
        if (currActivity instanceof KLineActivity) {
        	KLineActivity act = (KLineActivity)currActivity;
        	ListResult summary = act.getKLineData();
        	if (summary != null && summary.title.equals(stockNo)) {
        		if (summary.rows.size() > 0) {
        			Quote item = (Quote)summary.rows.get(summary.rows.size() - 1);
        			if (item.time == time) {
            			item.prevClose = prevClose;
            			item.change = change;
            			act.setKLineData(summary);
        			}
        		}
        	}
        }
    }

    /**
     * 推送实时分时
     * @param recv 收取字节数据
     * @param protocolId 协议号
     */
	private void pushTradeTick(byte[] recv, int protocolId) {
    	// Only protocol 11040 carries the 2-byte field at offset 35; other protocols leave that
    	// field unset.
    	boolean lastestFlag = false; // 11040:true
    	if (protocolId == 11040)
    		lastestFlag = true;
        //分时附表
        if (currActivity instanceof TeletextActivity) {
    		TeletextActivity act = (TeletextActivity)currActivity;
    		String stockNo = android.support.v4.a.a.a(recv, 8, 11, "UTF-8");
    		SectorBoard caption = act.getTrade();
    		//取当前Caption的stockNo 匹配推送的数据
    		if (caption != null && caption.name.equals(stockNo)) {
    			AdjustedDay logic = new AdjustedDay();
    			// The time counts 30 units per minute and 1800 per hour. For example, 18930 gives
    			// hour 10, minute 31 and remainder 0, stored as 103100 (HHMMSS).
    			int time = android.support.v4.a.a.a(recv, 6, 2);
    			//转换为时分秒格式
    			int intHour = time / 1800;
    			int intMinute = (time % 1800) / 30;
    			logic.date = intHour * 10000 + intMinute * 100 + time % 30;
    			logic.time = android.support.v4.a.a.a(recv, 19, 1);
                logic.open = android.support.v4.a.a.b(recv, 20);
                logic.close = android.support.v4.a.a.a(recv, 24, 4);
                logic.ratio = android.support.v4.a.a.b(recv, 28);
                logic.count = android.support.v4.a.a.a(recv, 34, 1);
    			// Anything other than 0 or 1 is folded into 2, so consumers see only three states.
    			if(logic.count !=0 && logic.count !=1 )
    				logic.count = 2;
    			if(lastestFlag)
    				logic.flag = android.support.v4.a.a.a(recv, 35, 2);
    			act.appendItem(logic);
    		}
        }
        //0:成交流水
        if (currActivity instanceof DetailList) {
        	DetailList act = (DetailList)currActivity;
        	String stockNo = android.support.v4.a.a.a(recv, 8, 11, "UTF-8");
        	SectorBoard caption = act.getTrade();
    		//取当前Caption的stockNo 匹配推送的数据
    		if (caption != null && caption.name.equals(stockNo)) {
    			AdjustedDay logic = new AdjustedDay();
    			int time = android.support.v4.a.a.a(recv, 6, 2);
    			//转换为时分秒格式
    			int intHour = time / 1800;
    			int intMinute = (time % 1800) / 30;
    			logic.date = intHour * 10000 + intMinute * 100 + time % 30;
    			logic.time = android.support.v4.a.a.a(recv, 19, 1);
                logic.open = android.support.v4.a.a.b(recv, 20);
                logic.close = android.support.v4.a.a.a(recv, 24, 4);
                logic.ratio = android.support.v4.a.a.b(recv, 28);
                logic.count = android.support.v4.a.a.a(recv, 34, 1);
    			if(logic.count !=0 && logic.count !=1 )
    				logic.count = 2;
    			if(lastestFlag)
    				logic.flag = android.support.v4.a.a.a(recv, 35, 2);
    			
	        	act.appendItem(logic);
    		}
        }
        //0:分时图形
        else if (currActivity instanceof DetailTrend) {
			DetailTrend act = (DetailTrend)currActivity;
			String stockNo = android.support.v4.a.a.a(recv, 8, 11, "UTF-8");
			ChartSeries instn = act.getTimerGraphics();
			// flags holds HHMMSS session bounds: [0] first open, [1] first close, [2] second open,
			// [3] second close. Nothing is drawn until they are loaded.
			if (instn != null && instn.flags != null) {
				if (instn.code.equals(stockNo)) {
					//重新编制PriceTick的报文
					PriceTick item = new PriceTick();
					int time = android.support.v4.a.a.a(recv, 6, 2);
					//转换为时分秒格式
					int intHour = time / 1800;
					int intMinute = (time % 1800) / 30;
					item.time = intHour * 10000 + intMinute * 100 + time % 30;
                    item.open = android.support.v4.a.a.b(recv, 20);
                    item.high = android.support.v4.a.a.a(recv, 24, 4);
                    item.low = android.support.v4.a.a.b(recv, 28);
                    item.close = android.support.v4.a.a.a(recv, 34, 1);
                    if(item.close !=0 && item.close !=1)
                    	item.close = 2;
                    if(lastestFlag)
                    	item.volume = android.support.v4.a.a.a(recv, 35, 2); //成交量
                    
                    Calendar calendar = Calendar.getInstance();

                    //开盘前的数据先累计
                    if (item.time < instn.flags[0]) {
                        ServerConfigHelper.priceRange[0] += item.high;
                        ServerConfigHelper.priceRange[1] += item.low;
                    } else {
                        //第一次处理
                        if(instn.items.size() == 0) {
                       	 	//推送的数据同开盘时间一致
                        	if (item.time == instn.flags[0]) {
                        		// The pre-open totals are folded into the first tick at the open
                        		// time and then reset to zero so they are counted once.
                        		item.high += ServerConfigHelper.priceRange[0];
                        		item.low += ServerConfigHelper.priceRange[1];
                        		ServerConfigHelper.priceRange[0] = 0;
                        		ServerConfigHelper.priceRange[1] = 0;
                        	} else {
                   			    //置为开盘时间的前一分钟
                   			    calendar.set(Calendar.HOUR_OF_DAY, instn.flags[0] / 10000);
                   			    calendar.set(Calendar.MINUTE, instn.flags[0] % 10000 / 100 - 1);
                   			    calendar.set(Calendar.SECOND, instn.flags[0] % 10000 % 100);
                   			    int prevTime = calendar.get(Calendar.HOUR_OF_DAY) * 10000 + calendar.get(Calendar.MINUTE) * 100 + calendar.get(Calendar.SECOND);                  			    
                   			    // A first tick already in the second session needs the whole first
                   			    // session filled, then the break skipped, then the second session
                   			    // filled up to this tick.
                   			    if (item.time >= instn.flags[2]) {
                        			//补空数
                        			int timeDiff = getTimeDiff(calendar, prevTime, instn.flags[1]) ;
                        			// The +1 also covers the closing minute flags[1] itself.
                        			setTimeRanger(calendar, timeDiff + 1, prevTime, instn.ratio, instn.items);
                        			//置为第二时段起点的前一分钟
                        			calendar.set(Calendar.HOUR_OF_DAY, instn.flags[2] / 10000);
                        			calendar.set(Calendar.MINUTE, instn.flags[2] % 10000 / 100 - 1);
                        			calendar.set(Calendar.SECOND, instn.flags[2] % 10000 % 100);
                        			prevTime = calendar.get(Calendar.HOUR_OF_DAY) * 10000 + calendar.get(Calendar.MINUTE) * 100 + calendar.get(Calendar.SECOND);
                        			//补散数
                        			timeDiff = getTimeDiff(calendar, prevTime, item.time) ;
                        			setTimeRanger(calendar, timeDiff, prevTime, instn.ratio, instn.items);
                        		} else {
                        			//补散数
                        			int timeDiff = getTimeDiff(calendar, prevTime, item.time) ;
                        			setTimeRanger(calendar, timeDiff, prevTime, instn.ratio, instn.items);
                        		}
                       	 	}
                       } else {
                        	//不需要补充/追加
                        	if (item.time > instn.flags[1] && item.time < instn.flags[2] || item.time > instn.flags[3]) {
                    	 		PriceTick cell = (PriceTick)instn.items.get(instn.items.size() - 1);
                    	 		cell.open = item.open;
                    	 		cell.high += item.high;
                    	 		cell.low += item.low;

                    	 		act.setTimerGraphics(instn);
    		        			return;
                        	}
                        	//获取列表最后一个元素
                        	PriceTick last = (PriceTick)instn.items.get(instn.items.size() - 1);
        		        	int prevTime = last.time;
        		        	//时间倒退
        		        	if (item.time <= prevTime) {
        		        		//查找定位在图形数组中的位置
        		        		for (int i = instn.items.size() - 1; i >= 0; i--) {        		        			
        		        			PriceTick v = (PriceTick)instn.items.get(i);
        		        			
        		        			if (v.time == item.time) {
        		                	 	v.open = item.open;
        		                	 	v.high += item.high;
        		                	 	v.low += item.low;


        		                	 	act.setTimerGraphics(instn);
        		    		        	return;
        		        			}
        		        		}
        		        	} else {
        			        	int timeDiff = getTimeDiff(calendar, prevTime, item.time) ;
        			        	// A gap that spans the midday break is filled in two parts: up to
        			        	// the first close with ratio 0, then from one minute before the
        			        	// second open up to this tick, with instn.ratio.
        			        	if (prevTime <= instn.flags[1] && item.time >= instn.flags[2]) {
                        			int beginTime = prevTime;
                        			int endTime = instn.flags[1];
                        			//补空数 (最后数据与第一时段终点时间)
                        			timeDiff = getTimeDiff(calendar, beginTime, endTime) ;
                        			// A difference of 1 means the minutes are adjacent and there
                        			// is nothing to fill.
                        			if (timeDiff > 1)
                        				setTimeRanger(calendar, timeDiff + 1, beginTime, 0, instn.items);
                        			
                        			//置为第二时段起点的前一分钟
                        			calendar.set(Calendar.HOUR_OF_DAY, instn.flags[2] / 10000);
                        			calendar.set(Calendar.MINUTE, instn.flags[2] % 10000 / 100 - 1);
                        			calendar.set(Calendar.SECOND, instn.flags[2] % 10000 % 100);
                        			beginTime = calendar.get(Calendar.HOUR_OF_DAY) * 10000 + calendar.get(Calendar.MINUTE) * 100 + calendar.get(Calendar.SECOND);
                        			endTime = item.time;
                        			//补空数 (第二时段起点与当前数据时间)
                        			timeDiff = getTimeDiff(calendar, beginTime, endTime) ;
                        			if (timeDiff > 1)
                        				setTimeRanger(calendar, timeDiff, beginTime, instn.ratio, instn.items);
        		        		} else
		        		        if (timeDiff > 1)
		        		        	setTimeRanger(calendar, timeDiff, prevTime, 0, instn.items);
        		        	}
                        }
                        
                        //追加
                        instn.items.add(item);
                        
                        act.setTimerGraphics(instn);
			        }
				}
    		}
        }
    }
    
    /**
     * 返回指定经纪中心编号列表的名称
     * @param recv 收取字节数据
     */
    private void queryBrokerNames(byte[] recv) {		
        // The header is 40 bytes; shorter replies are ignored.
        if (recv == null || recv.length < 40) return;
        int fromCounterID = android.support.v4.a.a.a(recv, 37, 1);

        int count = android.support.v4.a.a.a(recv, 38, 2); //记录数
        // Each id takes 2 bytes from offset 40, and 4 more bytes follow. The bound keeps all of
        // them inside the buffer: a 50-byte reply allows at most 3 ids.
        if (count < 0 || count > (recv.length - 44) / 2) return;
        int[] namelist = new int[count];
        int off = 40;
        for (int i=0 ; i<count ; i++) {
            namelist[i] = android.support.v4.a.a.a(recv, off, 2);
            off +=2;
        }
        int more = android.support.v4.a.a.a(recv, off, 4);
        KeyRegistry dict = KeyRegistry.getInstance();
        // A non-zero value at this point makes the whole reply be skipped, so no names are stored.
        if (more != 0) return;
        
        // The names start after the id list and the 4-byte field. Each name is a 2-byte length
        // followed by that many UTF-8 bytes, in the same order as the ids.
        off = 40 + namelist.length * 2 + 4; 
        for (int i=0 ; i<namelist.length ; i++) {
            //名称
        	if (off < 0 || off > recv.length - 2) return;
        	int len = android.support.v4.a.a.a(recv, off, 2);
            off += 2;
            if (len < 0 || len > recv.length - off) return;
            String key = android.support.v4.a.a.a(recv, off, len, "UTF-8");
            off += len;
            // Origin 1 fills the code table and any other value fills the name table, under the
            // same ids.
            if (fromCounterID == 1) {
                dict.putCode(namelist[i], key);
            } else {
                dict.putName(namelist[i], key);
            }
        }
    }
    
    /**
     * 单品点击报价号码
     * @param recv 收取字节数据
     */
    private Attachment searchClickPrice(byte[] recv) {
    	Attachment tips = new Attachment();
    	IndicatorValues item = new IndicatorValues();
    	// Prices are 4-byte values at fixed offsets from 57 to 241, with the five bid levels first
    	// and then the five ask levels.
    	item.date = android.support.v4.a.a.a(recv, 6, 4); //日期
    	item.time = android.support.v4.a.a.a(recv, 10, 4); //时间
    	item.openPrice = android.support.v4.a.a.b(recv, 57);
    	item.highPrice = android.support.v4.a.a.b(recv, 61);
    	item.lowPrice = android.support.v4.a.a.b(recv, 65);
    	item.volume = android.support.v4.a.a.b(recv, 69);
    	item.lastPrice = android.support.v4.a.a.b(recv, 73);
    	item.prevClose = android.support.v4.a.a.b(recv, 77);
    	item.change = android.support.v4.a.a.b(recv, 81);
    	Float.valueOf((item.lastPrice - item.openPrice) / item.openPrice * 100);
    	   
    	item.bidPrice1 = android.support.v4.a.a.b(recv, 85);
    	item.bidPrice2 = android.support.v4.a.a.b(recv, 89);
    	item.bidPrice3 = android.support.v4.a.a.b(recv, 93);
    	item.bidPrice4 = android.support.v4.a.a.b(recv, 97);
    	item.bidPrice5 = android.support.v4.a.a.b(recv, 101);
    	item.askPrice1 = android.support.v4.a.a.b(recv, 105);
    	item.askPrice2 = android.support.v4.a.a.b(recv, 109);
    	item.askPrice3 = android.support.v4.a.a.b(recv, 113);
    	item.askPrice4 = android.support.v4.a.a.b(recv, 117);
    	item.askPrice5 = android.support.v4.a.a.b(recv, 121);
    	    
    	//换算成百分比
    	item.indicatorX = android.support.v4.a.a.b(recv, 125)*100;
    	item.indicatorY = android.support.v4.a.a.b(recv, 129)*100;
    	item.indicatorZ = android.support.v4.a.a.b(recv, 133)*100;
    	item.indicatorUpperA = android.support.v4.a.a.b(recv, 137)*100;
    	item.indicatorUpperB = android.support.v4.a.a.b(recv, 141)*100;
    	item.indicatorUpperC = android.support.v4.a.a.b(recv, 145)*100;
    	item.indicatorUpperD = android.support.v4.a.a.b(recv, 149)*100;
    	item.indicatorUpperE = android.support.v4.a.a.b(recv, 153)*100;
    	item.indicatorUpperF = android.support.v4.a.a.b(recv, 157)*100;
    	item.indicatorUpperG = android.support.v4.a.a.b(recv, 161)*100;

    	item.indicatorUpperH = android.support.v4.a.a.b(recv, 165);
    	item.indicatorUpperI = android.support.v4.a.a.b(recv, 169);
    	item.indicatorUpperJ = android.support.v4.a.a.b(recv, 173);
    	item.indicatorUpperK = android.support.v4.a.a.b(recv, 177);
    	item.indicatorUpperL = android.support.v4.a.a.b(recv, 181);
    	item.indicatorUpperM = android.support.v4.a.a.b(recv, 185);
    	item.indicatorUpperN = android.support.v4.a.a.b(recv, 189);
    	item.indicatorUpperO = android.support.v4.a.a.b(recv, 193);
    	item.indicatorUpperP = android.support.v4.a.a.b(recv, 197);
    	item.indicatorUpperQ = android.support.v4.a.a.b(recv, 201);

    	//换算成百分比
    	item.indicatorUpperR = android.support.v4.a.a.b(recv, 205)*100;
    	item.indicatorUpperS = android.support.v4.a.a.b(recv, 209)*100;
    	item.indicatorUpperT = android.support.v4.a.a.b(recv, 213)*100;
    	item.indicatorUpperU = android.support.v4.a.a.b(recv, 217)*100;
    	item.indicatorUpperV = android.support.v4.a.a.b(recv, 221)*100;
    	item.indicatorUpperW = android.support.v4.a.a.b(recv, 225)*100;
    	item.indicatorUpperX = android.support.v4.a.a.b(recv, 229)*100;
    	item.indicatorUpperY = android.support.v4.a.a.b(recv, 233)*100;
    	item.indicatorUpperZ = android.support.v4.a.a.b(recv, 237)*100;
    	item.indicatorAa = android.support.v4.a.a.b(recv, 241)*100;
    	
    	// filter 1 marks this Attachment as the result of a single-item price query.
    	tips.filter = 1;
    	tips.payload = item;
    	
    	return tips;
    }
   
}
