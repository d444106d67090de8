package com.fennoto.common.market.service;
import android.support.v4.a.a;
import com.fennoto.common.market.model.BaseRecord;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.model.PriceTick;
import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.model.AdjustedDay;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.model.Group;
import com.fennoto.common.market.model.IdName;
import java.util.Calendar;
import java.util.Vector;

public class DataService implements Runnable {
    public BaseRecord model;
    public SocketClient conn = null;

    private void searchStockPrice(byte[] data, int command) {
        // command 15064 carries an extended layout with five more entries per group
        int extended = command == 15064 ? 1 : 0;
        int result = a.a(data, 35, 4);
        if (this.model != null && (this.model instanceof Attachment) && this.model.status == 0) {
            IndicatorValues indicatorValues;
            if (result == 0) {
                a.b(data, ServerConfigHelper.keyBuffer, 2);
                int offset = 139;
                Attachment attachment = (Attachment) this.model;
                if (39 < data.length) {
                    indicatorValues = new IndicatorValues();
                    indicatorValues.indicatorTime = a.a(data, 39, 4);
                    indicatorValues.indicatorOpen = a.a(data, 43, 4);
                    indicatorValues.indicatorCode = a.a(data, 47, 11, "UTF-8");
                    indicatorValues.indicatorName = a.a(data, 58, 32, "UTF-8");
                    indicatorValues.indicatorFlag = a.a(data, 90, 1);
                    indicatorValues.indicatorAmount = a.b(data, 91);
                    indicatorValues.indicatorHigh = a.b(data, 95);
                    indicatorValues.indicatorLow = a.b(data, 99);
                    indicatorValues.indicatorClose = a.b(data, 103);
                    indicatorValues.indicatorVolume = a.b(data, 107);
                    indicatorValues.indicatorRatio = a.b(data, 111);
                    indicatorValues.indicatorCount = a.b(data, 115);
                    indicatorValues.indicatorFirstDepth1 = a.b(data, 119);
                    indicatorValues.indicatorFirstDepth2 = a.b(data, 123);
                    indicatorValues.indicatorFirstDepth3 = a.b(data, 127);
                    indicatorValues.indicatorFirstDepth4 = a.b(data, 131);
                    indicatorValues.indicatorFirstDepth5 = a.b(data, 135);
                    if (extended != 0) {
                        indicatorValues.indicatorFirstDepth6 = a.b(data, 139);
                        indicatorValues.indicatorFirstDepth7 = a.b(data, 143);
                        indicatorValues.indicatorFirstDepth8 = a.b(data, 147);
                        indicatorValues.indicatorFirstDepth9 = a.b(data, 151);
                        indicatorValues.indicatorFirstDepth10 = a.b(data, 155);
                        offset = 159;
                    }
                    indicatorValues.indicatorSecondDepth1 = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorSecondDepth2 = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorSecondDepth3 = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorSecondDepth4 = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorSecondDepth5 = a.b(data, offset);
                    offset += 4;
                    if (extended != 0) {
                        indicatorValues.indicatorSecondDepth6 = a.b(data, 179);
                        offset += 4;
                        indicatorValues.indicatorSecondDepth7 = a.b(data, 183);
                        indicatorValues.indicatorSecondDepth8 = a.b(data, 187);
                        indicatorValues.indicatorSecondDepth9 = a.b(data, 191);
                        indicatorValues.indicatorSecondDepth10 = a.b(data, 195);
                        offset = offset + 4 + 4 + 4 + 4;
                    }
                    indicatorValues.indicatorThirdDepth1 = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorThirdDepth2 = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorThirdDepth3 = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorThirdDepth4 = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorThirdDepth5 = a.b(data, offset);
                    offset += 4;
                    if (extended != 0) {
                        indicatorValues.indicatorThirdDepth6 = a.b(data, 219);
                        offset += 4;
                        indicatorValues.indicatorThirdDepth7 = a.b(data, 223);
                        indicatorValues.indicatorThirdDepth8 = a.b(data, 227);
                        indicatorValues.indicatorThirdDepth9 = a.b(data, 231);
                        indicatorValues.indicatorThirdDepth10 = a.b(data, 235);
                        offset = offset + 4 + 4 + 4 + 4;
                    }
                    indicatorValues.indicatorFourthDepth1 = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorFourthDepth2 = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorFourthDepth3 = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorFourthDepth4 = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorFourthDepth5 = a.b(data, offset);
                    offset += 4;
                    if (extended != 0) {
                        indicatorValues.indicatorFourthDepth6 = a.b(data, 259);
                        offset += 4;
                        indicatorValues.indicatorFourthDepth7 = a.b(data, 263);
                        indicatorValues.indicatorFourthDepth8 = a.b(data, 267);
                        indicatorValues.indicatorFourthDepth9 = a.b(data, 271);
                        indicatorValues.indicatorFourthDepth10 = a.b(data, 275);
                        offset = offset + 4 + 4 + 4 + 4;
                    }
                    indicatorValues.indicatorFirstTotal = a.a(data, offset, 4);
                    offset += 4;
                    indicatorValues.indicatorSecondTotal = a.a(data, offset, 4);
                    offset += 4;
                    indicatorValues.indicatorFirstDepthCount1 = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorFirstDepthCount2 = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorFirstDepthCount3 = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorFirstDepthCount4 = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorFirstDepthCount5 = a.a(data, offset, 2);
                    offset += 2;
                    if (extended != 0) {
                        indicatorValues.indicatorFirstDepthCount6 = a.a(data, 297, 2);
                        offset += 2;
                        indicatorValues.indicatorFirstDepthCount7 = a.a(data, 299, 2);
                        indicatorValues.indicatorFirstDepthCount8 = a.a(data, 301, 2);
                        indicatorValues.indicatorFirstDepthCount9 = a.a(data, 303, 2);
                        indicatorValues.indicatorFirstDepthCount10 = a.a(data, 305, 2);
                        offset = offset + 2 + 2 + 2 + 2;
                    }
                    indicatorValues.indicatorSecondDepthCount1 = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorSecondDepthCount2 = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorSecondDepthCount3 = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorSecondDepthCount4 = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorSecondDepthCount5 = a.a(data, offset, 2);
                    offset += 2;
                    if (extended != 0) {
                        indicatorValues.indicatorSecondDepthCount6 = a.a(data, 317, 2);
                        offset += 2;
                        indicatorValues.indicatorSecondDepthCount7 = a.a(data, 319, 2);
                        indicatorValues.indicatorSecondDepthCount8 = a.a(data, 321, 2);
                        indicatorValues.indicatorSecondDepthCount9 = a.a(data, 323, 2);
                        indicatorValues.indicatorSecondDepthCount10 = a.a(data, 325, 2);
                        offset = offset + 2 + 2 + 2 + 2;
                    }
                    indicatorValues.indicatorTrailerInt = a.a(data, offset, 4);
                    offset += 4;
                    indicatorValues.indicatorTrailerFlag = a.a(data, offset, 1);
                    offset++;
                    indicatorValues.indicatorTrailerFloat = a.b(data, offset);
                    indicatorValues.indicatorExtra = a.b(data, offset + 4);
                    if (extended != 0) {
                        indicatorValues.indicatorExtendedValue = a.a(data, 340, 4);
                    }
                } else {
                    indicatorValues = null;
                }
                attachment.payload = indicatorValues;
                attachment.status = 1;
                attachment.flag = command;
                attachment.sequence = command;
                if (!ServerConfigHelper.stopped) {
                    this.model = attachment;
                }
            } else if (result == -1) {
                this.model.status = 1;
            }
        }
    }

    private void searchStockSection(byte[] data) {
        if (this.model instanceof Group) {
            Group group = (Group) this.model;
            int result = a.a(data, 48, 4);
            if (result == 0) {
                a.b(data, ServerConfigHelper.keyBuffer, 2);
                if (this.model.status == 0) {
                    Vector vector = new Vector();
                    int count = a.a(data, 52, 2);
                    int offset = 54;
                    for (int index = 0; index < count; index++) {
                        if (offset + 2 > data.length) {
                            break;
                        }
                        IdName idName = new IdName();
                        idName.id = index;
                        int length = a.a(data, offset, 2);
                        offset += 2;
                        if (length < 0 || length > data.length - offset) {
                            break;
                        }
                        idName.name = a.a(data, offset, length, "UTF-8");
                        offset += length;
                        vector.add(idName);
                    }
                    Vector oldMembers = group.members;
                    group.members = vector;
                    group.status = 1;
                    oldMembers.removeAllElements();
                    if (!ServerConfigHelper.stopped) {
                        this.model = group;
                    }
                }
            } else {
                this.model.status = result;
            }
        }
    }

    private void searchTimerGraphics(byte[] data) {
        int result = a.a(data, 52, 4);
        if (this.model != null && (this.model instanceof ChartSeries) && this.model.status == 0) {
            if (result == 0) {
                a.b(data, ServerConfigHelper.keyBuffer, 2);
                ChartSeries chartSeries = (ChartSeries) this.model;
                Vector vector = new Vector();
                Vector ticks = new Vector();
                int tickCount = a.a(data, 50, 2);
                int offset = 56;
                if (tickCount > 0) {
                    int i = 0;
                    while (i < tickCount && offset + 17 <= data.length) {
                        PriceTick priceTick = new PriceTick();
                        priceTick.time = a.a(data, offset, 4);
                        offset += 4;
                        priceTick.open = a.b(data, offset);
                        offset += 4;
                        priceTick.high = a.b(data, offset);
                        offset += 4;
                        priceTick.low = a.b(data, offset);
                        priceTick.close = a.a(data, offset + 4, 1);
                        offset = offset + 4 + 1;
                        ticks.add(priceTick);
                        i++;
                    }
                    chartSeries.ratio = a.b(data, offset);
                    offset += 4;
                    chartSeries.high = a.a(data, offset, 4);
                    offset += 4;
                    chartSeries.low = a.a(data, offset, 4);
                    offset += 4;
                    Calendar instance = Calendar.getInstance();
                    // trading session bounds as start/end pairs in hhmmss form
                    int[] bounds;
                    if (offset + 2 < data.length) {
                        int boundCount = a.a(data, offset, 2) << 1;
                        offset += 2;
                        int available = ((data.length - offset) / 8) << 1;
                        boundCount = Math.max(0, Math.min(boundCount, available));
                        bounds = new int[boundCount];
                        for (int k = 0; k < boundCount; k++) {
                            bounds[k] = a.a(data, offset, 4);
                            offset += 4;
                        }
                    } else {
                        bounds = null;
                    }
                    chartSeries.flags = bounds;
                    if (bounds == null || bounds.length < 2) {
                        vector.addAll(ticks);
                    } else {
                        int lastTime = bounds[0];
                        int boundIndex = 0;
                        for (int tickIndex = 0; tickIndex < ticks.size(); tickIndex++) {
                            PriceTick tick = (PriceTick) ticks.get(tickIndex);
                            // fill the minutes without trades before this tick, skipping session breaks
                            if (tick.time > bounds[boundIndex]) {
                                int gap;
                                if (tickIndex == 0) {
                                    int start = bounds[boundIndex];
                                    instance.set(Calendar.HOUR_OF_DAY, start / 10000);
                                    start %= 10000;
                                    instance.set(Calendar.MINUTE, (start / 100) - 1);
                                    instance.set(Calendar.SECOND, start % 100);
                                    int startTime = (((instance.get(Calendar.HOUR_OF_DAY) * 10000) + (instance.get(Calendar.MINUTE) * 100)) + instance.get(Calendar.SECOND));
                                    if (bounds.length <= boundIndex + 2 || tick.time < bounds[boundIndex + 2]) {
                                        setTimeRanger(instance, getTimeDiff(instance, startTime, tick.time), startTime, chartSeries.ratio, vector);
                                    } else {
                                        gap = getTimeDiff(instance, startTime, bounds[boundIndex + 1]);
                                        setTimeRanger(instance, gap + 1, startTime, chartSeries.ratio, vector);
                                        int resume = bounds[boundIndex + 2];
                                        instance.set(Calendar.HOUR_OF_DAY, resume / 10000);
                                        resume %= 10000;
                                        instance.set(Calendar.MINUTE, (resume / 100) - 1);
                                        instance.set(Calendar.SECOND, resume % 100);
                                        int resumeTime = (((instance.get(Calendar.HOUR_OF_DAY) * 10000) + (instance.get(Calendar.MINUTE) * 100)) + instance.get(Calendar.SECOND));
                                        setTimeRanger(instance, getTimeDiff(instance, resumeTime, tick.time), resumeTime, chartSeries.ratio, vector);
                                    }
                                } else {
                                    gap = getTimeDiff(instance, lastTime, tick.time);
                                    int breakStart;
                                    int breakEnd;
                                    int gapBefore;
                                    int resumeTime;
                                    int gapAfter;
                                    if (bounds.length <= boundIndex + 4 || lastTime > bounds[boundIndex + 3] || tick.time < bounds[boundIndex + 4]) {
                                        if (bounds.length <= boundIndex + 2 || lastTime > bounds[boundIndex + 1] || tick.time < bounds[boundIndex + 2]) {
                                            if (gap > 1) {
                                                setTimeRanger(instance, gap, lastTime, 0.0f, vector);
                                            }
                                        } else {
                                            breakStart = bounds[boundIndex + 1];
                                            breakEnd = bounds[boundIndex + 2];
                                            gapBefore = getTimeDiff(instance, lastTime, breakStart);
                                            if (gapBefore > 1) {
                                                setTimeRanger(instance, gapBefore + 1, lastTime, 0.0f, vector);
                                            }
                                            instance.set(Calendar.HOUR_OF_DAY, breakEnd / 10000);
                                            breakEnd %= 10000;
                                            instance.set(Calendar.MINUTE, (breakEnd / 100) - 1);
                                            instance.set(Calendar.SECOND, breakEnd % 100);
                                            resumeTime = (((instance.get(Calendar.HOUR_OF_DAY) * 10000) + (instance.get(Calendar.MINUTE) * 100)) + instance.get(Calendar.SECOND));
                                            gapAfter = getTimeDiff(instance, resumeTime, tick.time);
                                            if (gapAfter > 1) {
                                                setTimeRanger(instance, gapAfter, resumeTime, chartSeries.ratio, vector);
                                            }
                                        }
                                    } else {
                                        breakStart = bounds[boundIndex + 3];
                                        breakEnd = bounds[boundIndex + 4];
                                        gapBefore = getTimeDiff(instance, lastTime, breakStart);
                                        if (gapBefore > 1) {
                                            setTimeRanger(instance, gapBefore + 1, lastTime, 0.0f, vector);
                                        }
                                        instance.set(Calendar.HOUR_OF_DAY, breakEnd / 10000);
                                        breakEnd %= 10000;
                                        instance.set(Calendar.MINUTE, (breakEnd / 100) - 1);
                                        instance.set(Calendar.SECOND, breakEnd % 100);
                                        resumeTime = (((instance.get(Calendar.HOUR_OF_DAY) * 10000) + (instance.get(Calendar.MINUTE) * 100)) + instance.get(Calendar.SECOND));
                                        gapAfter = getTimeDiff(instance, resumeTime, tick.time);
                                        if (gapAfter > 1) {
                                            setTimeRanger(instance, gapAfter, resumeTime, chartSeries.ratio, vector);
                                        }
                                    }
                                }
                            }
                            vector.add(tick);
                            lastTime = tick.time;
                            if (bounds.length > boundIndex + 3 && lastTime > bounds[boundIndex + 3] && bounds.length > boundIndex + 5) {
                                boundIndex += 2;
                            }
                        }
                        if (lastTime < chartSeries.low) {
                            int fillCount = 0;
                            if (chartSeries.low > bounds[bounds.length - 1]) {
                                fillCount = getTimeDiff(instance, lastTime, bounds[bounds.length - 1]) - 1;
                            } else {
                                for (int k = 0; k < bounds.length - 2; k += 2) {
                                    if (chartSeries.low >= bounds[k] && chartSeries.low <= bounds[k + 1]) {
                                        fillCount = getTimeDiff(instance, lastTime, chartSeries.low);
                                        break;
                                    } else if (chartSeries.low > bounds[k + 1] && chartSeries.low < bounds[k + 2]) {
                                        fillCount = getTimeDiff(instance, lastTime, bounds[k + 1]) - 1;
                                        break;
                                    }
                                }
                            }
                            if (fillCount > 0) {
                                setTimeRanger(instance, fillCount, lastTime, 0.0f, vector);
                            }
                        }
                    }
                }
                Vector oldItems = chartSeries.items;
                chartSeries.items = vector;
                chartSeries.status = 1;
                oldItems.removeAllElements();
                if (!ServerConfigHelper.stopped) {
                    this.model = chartSeries;
                }
            } else if (result == -1) {
                this.model.status = 1;
            }
        }
    }

    private void searchTrade(byte[] data, int command) {
        int result = a.a(data, 50, 4);
        if (this.model != null && (this.model instanceof SectorBoard) && this.model.status == 0) {
            this.model.sequence = command;
            if (result == 0) {
                SectorBoard sectorBoard = (SectorBoard) this.model;
                a.b(data, ServerConfigHelper.keyBuffer, 2);
                Vector vector = new Vector();
                int offset = 54;
                int entrySize = command == 15070 ? 20 : 18;
                while (offset + entrySize <= data.length) {
                    AdjustedDay adjustedDay = new AdjustedDay();
                    adjustedDay.date = a.a(data, offset, 4);
                    offset += 4;
                    adjustedDay.time = a.a(data, offset, 1);
                    offset = (offset + 1);
                    adjustedDay.open = a.b(data, offset);
                    offset = (offset + 4);
                    adjustedDay.close = a.b(data, offset);
                    offset = (offset + 4);
                    adjustedDay.ratio = a.b(data, offset);
                    offset = (offset + 4);
                    adjustedDay.count = a.a(data, offset, 1);
                    offset = (offset + 1);
                    if (command == 15070) {
                        adjustedDay.flag = a.a(data, offset, 2);
                        offset = (offset + 2);
                    }
                    vector.add(adjustedDay);
                }
                Vector oldItems = sectorBoard.items;
                // boards whose name starts with 'E' keep only the last four entries when enabled
                if (!ServerConfigHelper.compactTrades || sectorBoard.name.charAt(0) != 'E') {
                    sectorBoard.items = vector;
                } else if (vector.size() > 4) {
                    int size = vector.size() - 4;
                    for (int i = 0; i < size; i++) {
                        vector.remove(0);
                    }
                    sectorBoard.items = vector;
                } else {
                    sectorBoard.items = vector;
                }
                if (offset + 4 <= data.length) {
                    sectorBoard.change = a.b(data, offset);
                }
                sectorBoard.status = 1;
                oldItems.removeAllElements();
                if (!ServerConfigHelper.stopped) {
                    this.model = sectorBoard;
                }
            } else if (result == -1) {
                this.model.status = 1;
            }
        }
    }

    // appends count - 1 placeholder ticks one minute apart after startTime,
    // carrying the price of the last tick in the vector when there is one
    private void setTimeRanger(Calendar calendar, int count, int startTime, float price, Vector vector) {
        float fillPrice;
        int fillClose = 0;
        int time = startTime;
        if (vector.size() > 0) {
            PriceTick priceTick = (PriceTick) vector.get(vector.size() - 1);
            price = priceTick.open;
            fillClose = priceTick.close;
        }
        int step = 1;
        fillPrice = price;
        while (step < count) {
            calendar.set(Calendar.HOUR_OF_DAY, time / 10000);
            time %= 10000;
            calendar.set(Calendar.MINUTE, (time / 100) + 1);
            calendar.set(Calendar.SECOND, time % 100);
            time = (((calendar.get(Calendar.HOUR_OF_DAY) * 10000) + (calendar.get(Calendar.MINUTE) * 100)) + calendar.get(Calendar.SECOND));
            PriceTick filler = new PriceTick();
            filler.time = time;
            filler.open = fillPrice;
            filler.close = fillClose;
            filler.high = 0.0f;
            filler.low = 0.0f;
            vector.add(filler);
            step++;
        }
    }

    public void checkSocket(int value) {
        // 10-byte packet: length 10, command 10012 and the given value
        byte[] lengthBytes = a.a(10, 4);
        byte[] commandBytes = a.a(10012, 2);
        byte[] valueBytes = a.a(value, 4);
        byte[] packet = new byte[10];
        a.a(lengthBytes, packet, 0);
        a.a(commandBytes, packet, 4);
        a.a(valueBytes, packet, 6);
        if (!ServerConfigHelper.stopped && this.conn != null && this.conn.isConnected()) {
            this.conn.sendPacket(packet);
        }
    }
}
