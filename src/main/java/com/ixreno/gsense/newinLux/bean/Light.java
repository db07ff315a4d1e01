/*
 * Models one lamp, identified by its Bluetooth address, with five channels R, G, B, C and W. For
 * each channel it keeps whether the lamp has it, whether it is switched on, its current value, and
 * a remembered state and value that Off and On use to switch off and restore. Each presence flag
 * can be written once until resetN. After setSRGBCW, setVRGBCW or FirstInitLSRGBCW has run,
 * channels the lamp lacks stop accepting new switch states, values or remembered values
 * respectively. Getters mask values of absent or switched-off channels to 0, and getState,
 * getLightType and getColor derive LightStates codes and a display colour from them.
 */
package com.ixreno.gsense.newinLux.bean;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.util.Log;

import com.ixreno.gsense.newinLux.utils.LinearGradientUtil2;

/**
 * 灯Bean信息
 */
public class Light {
    public static final String TAG = "Light";

    /**
     * Only read by isSpectrum and toString; nothing else in this class depends on it.
     */
    boolean Spectrum = false;

    public boolean isSpectrum() {
        return Spectrum;
    }

    public void setSpectrum(boolean spectrum) {
        Spectrum = spectrum;
    }

    private String address;

    public String getAddress() {
        return address;
    }

    /**
     * Returns false for a null address; otherwise defers to
     * BluetoothAdapter.checkBluetoothAddress, which checks only the string's format, not that a
     * device exists.
     */
    public boolean checkBluetoothAddress() {
        if (address == null) return false;
        return BluetoothAdapter.checkBluetoothAddress(address);

    }

    /*开启的灯之
    * R G B C W
    * */
    private boolean R = false, G = false, B = false,
            C = false, W = false;

    /**
     * Guards for the presence flags: once a flag has been written by setR..setW or setRGBCW, its
     * guard is true and later writes are ignored until resetN clears the guards.
     */
    private boolean nr = false, ng = false, nb = false,
            nc = false, nw = false;

    /**
     * True once FirstInitLSRGBCW has run; rememberCurrentState does nothing while it is false, and
     * resetN clears it so the initialization can run again.
     */
    private boolean firstlsrgbcw = false;
    //Set by setVRGBCW; afterwards values of channels the light lacks are not overwritten
    private boolean preventAfterVRGBCW = false;
    //Set by setSRGBCW; afterwards states of channels the light lacks are not overwritten
    private boolean preventAfterSRGBCW = false;
    //Set once the last values are initialized; afterwards last values of channels the light lacks are not overwritten
    private boolean preventAfterLVRGBCW = false;


    /*
    * 灯当前的状态，开关
    * */
    private boolean SR = false, SG = false, SB = false, SC = false, SW = false;

    /**
     * Keeps only the device's address; the device object itself is not stored.
     */
    public Light(BluetoothDevice device) {
        this.address = device.getAddress();
    }

    public Light(String address) {
        this.address = address;

    }

    /**
     * Writes R only the first time after construction or resetN, and a second call, even with a
     * different value, is ignored; a null Boolean is auto-unboxed and throws NullPointerException.
     */
    public void setR(Boolean R) {
        if (!nr) {
            this.R = R;
            nr = true;
        }
    }

    public void setG(Boolean G) {
        if (!ng) {
            this.G = G;
            ng = true;
        }

    }

    public void setB(Boolean B) {
        if (!nb) {
            this.B = B;
            nb = true;
        }
    }

    public void setC(Boolean C) {
        if (!nc) {
            this.C = C;
            nc = true;
        }
    }

    public void setW(Boolean W) {
        if (!nw) {
            this.W = W;
            nw = true;
        }
    }

    /**
     * Same first-write-wins rule per channel: e.g. after setR(true), setRGBCW(false, true, ...)
     * leaves R true and fills only channels not yet written.
     */
    public void setRGBCW(boolean mR, boolean mG, boolean mB, boolean mC, boolean mW) {
        if (!nr) {
            this.R = mR;
            nr = true;
        }
        if (!ng) {
            this.G = mG;
            ng = true;
        }
        if (!nb) {
            this.B = mB;
            nb = true;
        }
        if (!nc) {
            this.C = mC;
            nc = true;
        }
        if (!nw) {
            this.W = mW;
            nw = true;
        }
    }

    /**
     * Applies each state through its setter, so presence should already be set: on the first call
     * states of absent channels are taken too, then preventAfterSRGBCW freezes them for all later
     * calls, including direct setSR..setSW.
     */
    public void setSRGBCW(boolean sr, boolean sg, boolean sb, boolean sc, boolean sw) {
        this.setSR(sr);
        this.setSG(sg);
        this.setSB(sb);
        this.setSC(sc);
        this.setSW(sw);
        preventAfterSRGBCW = true;
    }

    /**
     * The first call writes all five values, later calls change only channels the lamp has;
     * setVRGB, setVCW and setColor write the same fields but never set preventAfterVRGBCW.
     */
    public void setVRGBCW(int vr, int vg, int vb, int vc, int vw) {
        this.setrValue(vr);
        this.setgValue(vg);
        this.setbValue(vb);
        this.setcValue(vc);
        this.setwValue(vw);
        preventAfterVRGBCW = true;
    }
    public void setVRGB(int vr,int vg,int vb){
        this.setrValue(vr);
        this.setgValue(vg);
        this.setbValue(vb);

    }
    public void setVCW(int vc,int vw){
        this.setcValue(vc);
        this.setwValue(vw);

    }

    /**
     * Takes the red, green and blue components of a packed colour and ignores alpha, e.g.
     * 0xFF102030 sets 16, 32 and 48; C and W are untouched.
     */
    public void setColor(int color) {
        setrValue(Color.red(color));
        setgValue(Color.green(color));
        setbValue(Color.blue(color));
    }

    public boolean getR() {
        return this.R;
    }

    public boolean getG() {
        return this.G;
    }

    public boolean getB() {
        return this.B;
    }

    public boolean getC() {
        return this.C;
    }

    public boolean getW() {
        return this.W;
    }

    /**
     * A present channel always accepts the state; an absent one accepts it only until setSRGBCW
     * has run once. setSG..setSW follow the same rule.
     */
    public void setSR(boolean sr) {
        if (this.R) {
            this.SR = sr;
        } else if (!preventAfterSRGBCW) this.SR = sr;
    }


    public void setSG(boolean sg) {
        if (this.G) {
            this.SG = sg;
        } else if (!preventAfterSRGBCW) this.SG = sg;
    }

    public void setSB(boolean sb) {
        if (this.B) {
            this.SB = sb;
        } else if (!preventAfterSRGBCW) this.SB = sb;
    }

    public void setSC(boolean sc) {
        if (this.C) {
            this.SC = sc;
        } else if (!preventAfterSRGBCW) this.SC = sc;
    }

    public void setSW(boolean sw) {
        if (this.W) {
            this.SW = sw;
        } else if (!preventAfterSRGBCW) this.SW = sw;
    }

    public boolean getSR() {
        return this.SR;
    }
    /**
     * 1 when switched on, else 0; these are the state bytes of getSVRGBCWByBytes, and the raw flag
     * is returned even for a channel the lamp lacks.
     */
    public int getIntSR(){
        return this.SR?0x1:0x0;
    }

    public boolean getSG() {
        return this.SG;
    }
    public int getIntSG(){
        return this.SG?0x1:0x0;
    }

    public boolean getSB() {
        return this.SB;
    }
    public int getIntSB(){
        return this.SB?0x1:0x0;
    }

    public boolean getSC() {
        return this.SC;
    }
    public int getIntSC(){
        return this.SC?0x1:0x0;
    }

    public boolean getSW() {
        return this.SW;
    }
    public int getIntSW(){
        return this.SW?0x1:0x0;
    }
    /*存储上次状态的状态
    * LSR
   * */
    private boolean LSR = false, LSG = false, LSB = false, LSC = false, LSW = false;


    /**
     * Ignored unless the lamp has the channel; with no first-time exception, remembered states of
     * absent channels stay false or as FirstInitLSRGBCW set them.
     */
    public void setLSR(Boolean LSR) {
        if (this.R)
            this.LSR = LSR;
    }
    public void setLSG(Boolean LSG) {
        if (this.G)
            this.LSG = LSG;
    }
    public void setLSB(Boolean LSB) {
        if (this.B)
            this.LSB = LSB;
    }
    public void setLSC(Boolean LSC) {
        if (this.C)
            this.LSC = LSC;
    }
    public void setLSW(Boolean LSW) {
        if (this.W)
            this.LSW = LSW;
    }


    public Boolean getLSR() {
        return this.LSR;
    }
    public Boolean getLSG() {
        return this.LSG;
    }
    public Boolean getLSB() {
        return this.LSB;
    }
    public Boolean getLSC() {
        return this.LSC;
    }
    public Boolean getLSW() {
        return this.LSW;
    }

    /*存储上次灯的色彩
   * LrValue
   * LgValue
   * LbValue
   * LcValue
   * LwValue
   * */
    private int LrValue = 0;
    private int LgValue = 0;
    private int LbValue = 0;
    private int LcValue = 0;
    private int LwValue = 0;


    /**
     * Present channels always accept a remembered value; absent ones only until FirstInitLSRGBCW
     * sets preventAfterLVRGBCW. setLgValue..setLwValue follow the same rule.
     */
    public void setLrValue(int lrValue) {
        if (this.R) {
            this.LrValue = lrValue;
        } else if (!preventAfterLVRGBCW) this.LrValue = lrValue;
    }

    public void setLgValue(int lgValue) {
        if (this.G) {
            this.LgValue = lgValue;
        } else if (!preventAfterLVRGBCW) this.LgValue = lgValue;
    }

    public void setLbValue(int lbValue) {
        if (this.B) {
            this.LbValue = lbValue;
        } else if (!preventAfterLVRGBCW) this.LbValue = lbValue;
    }

    public void setLcValue(int lcValue) {
        if (this.C) {
            this.LcValue = lcValue;
        } else if (!preventAfterLVRGBCW) this.LcValue = lcValue;
    }

    public void setLwValue(int lwValue) {
        if (this.W) {
            this.LwValue = lwValue;
        } else if (!preventAfterLVRGBCW) this.LwValue = lwValue;
    }


    public int getLrValue() {
        return this.LrValue;
    }

    public int getLgValue() {
        return this.LgValue;
    }

    public int getLbValue() {
        return this.LbValue;
    }

    public int getLcValue() {
        return this.LcValue;
    }

    public int getLwValue() {
        return this.LwValue;
    }

    /*灯此刻的色彩
    * rValue
    * gValue
    * bValue
    * cValue
    * wValue
    * */
    private int rValue = 0;
    private int gValue = 0;
    private int bValue = 0;
    private int cValue = 0;
    private int wValue = 0;

    /**
     * Stores the raw value whether or not the channel is switched on, and Off leaves it in place;
     * no range is enforced. The other value setters use the same rule, with absent channels frozen
     * by setVRGBCW.
     */
    public void setrValue(int rValue) {
        if (this.R) {
            this.rValue = rValue;
        } else if (!preventAfterVRGBCW) this.rValue = rValue;
    }

    public void setgValue(int gValue) {
        if (this.G) {
            this.gValue = gValue;
        } else if (!preventAfterVRGBCW) this.gValue = gValue;
    }

    public void setbValue(int bValue) {
        if (this.B) {
            this.bValue = bValue;
        } else if (!preventAfterVRGBCW) this.bValue = bValue;
    }

    public void setcValue(int cValue) {
        if (this.C) {
            this.cValue = cValue;
        } else if (!preventAfterVRGBCW) this.cValue = cValue;
    }

    public void setwValue(int wValue) {
        if (this.W) {
            this.wValue = wValue;
        } else if (!preventAfterVRGBCW) this.wValue = wValue;
    }

    /**
     * Masked read: returns the stored value only if the lamp has the channel and it is switched
     * on, otherwise 0; e.g. R true, SR false, rValue 200 gives 0. The other four getters work the
     * same, and getState, getColor and getSVRGBCWByBytes all see these masked values.
     */
    public int getrValue() {
        if (this.R && this.SR) {
            return this.rValue;
        } else return 0;
    }

    public int getgValue() {

        if (this.G && this.SG) {
            return this.gValue;
        } else return 0;
    }

    public int getbValue() {
        if (this.B && this.SB) {
            return this.bValue;
        } else return 0;
    }

    public int getcValue() {
        if (this.C && this.SC) {
            return this.cValue;
        } else return 0;
    }

    public int getwValue() {
        if (this.W && this.SW) {
            return this.wValue;
        } else return 0;
    }

    //Initialize the remembered LSRGBCW state
    public void FirstInitLSRGBCW() {
        // Runs once until resetN: copies the switch states into the remembered states, then marks
        // as remembered-on any channel whose raw value is above 0, even if it is switched off, so
        // a later On lights it.
        if (!firstlsrgbcw) {
            LSR = SR;
            LSG = SG;
            LSB = SB;
            LSC = SC;
            LSW = SW;
            // Uses the raw fields, not the masked getters: e.g. SG false with gValue 40 still sets
            // LSG true.
            if (this.rValue > 0) this.LSR = true;
            if (this.gValue > 0) this.LSG = true;
            if (this.bValue > 0) this.LSB = true;
            if (this.cValue > 0) this.LSC = true;
            if (this.wValue > 0) this.LSW = true;
            // Goes through the setters before preventAfterLVRGBCW is set, so on the first run
            // every channel gets its value remembered; resetN leaves that flag set, so a rerun
            // updates only present channels.
            this.setLrValue(rValue);
            this.setLgValue(gValue);
            this.setLbValue(bValue);
            this.setLcValue(cValue);
            this.setLwValue(wValue);
            preventAfterLVRGBCW = true;
            firstlsrgbcw = true;
        }
    }

    /**
     * Reopens the presence flags for one new write each and lets FirstInitLSRGBCW run again; the
     * preventAfter flags and all states and values are kept.
     */
    public void resetN() {
        nr = false;
        ng = false;
        nb = false;
        nc = false;
        nw = false;
        firstlsrgbcw = false;
    }

    /**
     * 记录一下
     */
    public void rememberCurrentState() {
        //没有初始化时不记录
        if (!firstlsrgbcw) return;
        // Copies the switch state and raw value of each present channel into the remembered
        // fields, while absent channels keep theirs; Off calls this just before switching off, so
        // what is remembered is the lit state.
        if (this.R) {
            if (LSR != SR) {
                LSR = SR;
            }
            if (LrValue != rValue) {
                LrValue = rValue;
            }
        }
        if (this.G) {
            if (LSG != SG) {
                LSG = SG;
            }
            if (LgValue != gValue) {
                LgValue = gValue;
            }
        }
        if (this.B) {
            if (LSB != SB) {
                LSB = SB;
            }
            if (LbValue != bValue) {
                LbValue = bValue;
            }
        }
        if (this.C) {
            if (LSC != SC) {
                LSC = SC;
            }
            if (LcValue != cValue) {
                LcValue = cValue;
            }
        }
        if (this.W) {
            if (LSW != SW) {
                LSW = SW;
            }
            if (LwValue != wValue) {
                LwValue = wValue;
            }
        }
    }

    /**
     * Reverse of rememberCurrentState for present channels. There is no initialization check, so
     * before FirstInitLSRGBCW it restores whatever the remembered fields hold, which is false and
     * 0 unless set directly.
     */
    public void RecoverRememberState() {
        if (this.R) {
            if (SR != LSR) {
                SR = LSR;
            }
            if (rValue != LrValue) {
                rValue = LrValue;
            }
        }
        if (this.G) {
            if (SG != LSG) {
                SG = LSG;
            }
            if (gValue != LgValue) {
                gValue = LgValue;
            }
        }
        if (this.B) {
            if (SB != LSB) {
                SB = LSB;
            }
            if (bValue != LbValue) {
                bValue = LbValue;
            }
        }
        if (this.C) {
            if (SC != LSC) {
                SC = LSC;
            }
            if (cValue != LcValue) {
                cValue = LcValue;
            }
        }
        if (this.W) {
            if (SW != LSW) {
                SW = LSW;
            }
            if (wValue != LwValue) {
                wValue = LwValue;
            }
        }
    }

    /**
     * 获取灯的类型
     * RGBCW
     * RGBC
     * RGBW
     * RGB C W
     */
    public int getLightType() {
        // Classifies by presence only: any of R, G, B plus the C and W flags pick the type, e.g. R
        // and C present without W gives TYPE_RGBC (6), and no channel gives TYPE_NIL. TYPE codes
        // differ from STATE codes: RGBCW is 3 here but 2 from getState.
        if ((R | G | B) && C && W) return LightStates.TYPE_RGBCW;
        else if ((R | G | B) && C && !W) return LightStates.TYPE_RGBC;
        else if ((R | G | B) && !C && W) return LightStates.TYPE_RGBW;
        else if ((R | G | B) && !C && !W) return LightStates.TYPE_RGB;
        else if (!(R | G | B) && C && W) return LightStates.TYPE_CW;
        else if (!(R | G | B) && C && !W) return LightStates.TYPE_C;
        else if (!(R | G | B) && !C && W) return LightStates.TYPE_W;
        else return LightStates.TYPE_NIL;

    }

    /**
     * 获取该灯的颜色
     */
    public int getColor() {
        // All masked values zero returns black before getState is consulted.
        if (getrValue() == 0 && getgValue() == 0 && getbValue() == 0
                && getcValue() == 0 && getwValue() == 0)
            return Color.BLACK;
        // Each getState call logs again, so one getColor can log several times; RGB, RGBC and RGBW
        // states build the colour from R, G and B alone and ignore C and W.
        if (getState() == LightStates.STATE_RGB
                || getState() == LightStates.STATE_RGBC
                || getState() == LightStates.STATE_RGBW) {
            return Color.rgb(getrValue(),
                    getgValue(), getbValue());
        } else if (getState() == LightStates.STATE_W
                || getState() == LightStates.STATE_C
                || getState() == LightStates.STATE_CW) {

            // Pure C, W or CW states are rendered through the cold/warm gradient from the masked C
            // and W values.
            return getColorByCW(getcValue(), getwValue());
        } else if (getState() == LightStates.STATE_NIL)
            return Color.BLACK;
        else if (getState() == LightStates.STATE_RGBCW) {
            return Color.rgb(getrValue(),
                    getgValue(), getbValue());
        } else Log.i(TAG, "rgb");
        // Reached only for codes not listed above, again using R, G and B.
        return Color.rgb(getrValue(),
                getgValue(), getbValue());
    }

    /**
     * 冷暖生成颜色
     *
     * @param c 冷光值
     * @param w 暖光值
     */
    protected int getColorByCW(int c, int w) {
        // Fresh copies from BarColor on each call, so the write into BrightnessColors below leaves
        // BarColor's own arrays unchanged.
        int CwColor[] = new BarColor().getCWBarColor();
        int BrightnessColors[] = new BarColor().getBrightnessBarColor();
        LinearGradientUtil2 cwColorCalculator = new LinearGradientUtil2(CwColor, BarColor.CWBarMax);
        LinearGradientUtil2 brightnessCalculator = new LinearGradientUtil2(BrightnessColors, BarColor.BrightnessBarMax);
        // mMax is the total of both values; e.g. c 100 and w 100 give mMax 200 and bright
        // 100*255/200 = 127 by integer division.
        int mMax = c + w;
        if (c == 0 && w == 0) {
            // When both values are zero this returns the first brightness colour, and the division
            // below is never reached with a zero divisor.
            return BrightnessColors[0];
        } else {
            final int bright = c * BarColor.CWBarMax / mMax;
            // Replaces the last brightness colour with the point bright along the C/W gradient, in
            // the same array that was passed to brightnessCalculator; the colour is then taken at
            // position mMax.
            BrightnessColors[BrightnessColors.length - 1] = cwColorCalculator.getColor(bright);
            return brightnessCalculator.getColor(mMax);
        }
    }

    /**
     * 获取该灯的状态
     */
    public int getState() {
        // All masked values zero means off, whatever the switch flags say.
        if ((getrValue() == 0 && getgValue() == 0 && getbValue() == 0 && getcValue() == 0 && getwValue() == 0)) {
            Log.i(TAG, "类型进入:0");
            return LightStates.STATE_NIL;
        }

        // From here only the raw switch flags are checked, not channel presence: e.g. SR and SC on
        // with SW off gives STATE_RGBC (6). Each branch logs its own number.
        if (!(SR | SG | SB | SC | SW)) {
            Log.i(TAG, "类型进入:1");
            return LightStates.STATE_NIL;
        } else if ((SR | SG | SB) && SC && SW) {
            Log.i(TAG, "类型进入:2");
            return LightStates.STATE_RGBCW;
        } else if ((SR | SG | SB) && SC && !SW) {
            Log.i(TAG, "类型进入:3");
            return LightStates.STATE_RGBC;
        } else if ((SR | SG | SB) && !SC && SW) {
            Log.i(TAG, "类型进入:4");
            return LightStates.STATE_RGBW;
        } else if ((SR | SG | SB) && !SC && !SW) {
            Log.i(TAG, "类型进入:5");
            return LightStates.STATE_RGB;
        } else if (!(SR | SG | SB) && SC && SW) {
            Log.i(TAG, "类型进入:6");
            return LightStates.STATE_CW;
        } else if (!(SR | SG | SB) && SC && !SW) {
            Log.i(TAG, "类型进入:7");
            return LightStates.STATE_C;
        } else if (!(SR | SG | SB) && !SC && SW) {
            Log.i(TAG, "类型进入:8");
            return LightStates.STATE_W;
        }
        Log.i(TAG, "类型进入:9");
        return LightStates.STATE_NIL;
    }

    /**
     * Only a lamp that shows light is remembered and switched off; values are kept, so On can
     * bring it back.
     */
    public synchronized void Off() {
        if (getState() != LightStates.STATE_NIL) {
            rememberCurrentState();
            // Only present channels are switched off, and setSR on a present channel always
            // writes.
            if (getR()) setSR(false);
            if (getG()) setSG(false);
            if (getB()) setSB(false);
            if (getC()) setSC(false);
            if (getW()) setSW(false);
        }
    }

    /**
     * Restores only when getState is NIL, which includes all masked values being zero even with
     * switches on; restoring copies back remembered states and values of present channels.
     */
    public void On() {
        if (getState() == LightStates.STATE_NIL) {//如果状态是关，则恢复
            this.RecoverRememberState();
        }
    }

    /*byte数组相信相应位的灯的开关值true，false，注意 只对数据长度不小于5的有效
    * */
    public boolean setRGBCW(byte[] data) {
        boolean state = false;
        try {
            // Only the first five bytes are read, as presence of R, G, B, C and W in that order;
            // exactly 1 means true and any other value, such as 2 or 0xFF, means false. A null
            // array throws inside the try, and the method returns false.
            if (data.length >= 5) {
                setRGBCW((data[0] & 0xFF) == 1 ? true : false,
                        (data[1] & 0xFF) == 1 ? true : false,
                        (data[2] & 0xFF) == 1 ? true : false,
                        (data[3] & 0xFF) == 1 ? true : false,
                        (data[4] & 0xFF) == 1 ? true : false);
                // True means the bytes were read, not that flags changed: presence flags already
                // written still ignore the new values.
                state = true;
            } else state = false;

        } catch (Exception e) {
            e.printStackTrace();
            state = false;
        }
        return state;
    }

    /*byte数组相信相应位的灯的开关值，并且颜色值，注意 只对数据长度不小于10的有效
   * [S1][v1][S2][V2]...[S4][V4][S5][V5]
   * */
    public boolean setSVRGBCWByBytes(byte[] data) {
        boolean state = false;
        try {
            // Pairs are read in the order G, C, B, R, W, each a state byte (1 means on) followed
            // by a value byte read unsigned, e.g. 0xC8 gives 200.
            if (data.length >= 10) {

                boolean G = (data[0] & 0xFF) == 1 ? true : false;
                int Gvalue = data[1] & 0xFF;
                boolean C = (data[2] & 0xFF) == 1 ? true : false;
                int Cvalue = data[3] & 0xFF;
                boolean B = (data[4] & 0xFF) == 1 ? true : false;
                int Bvalue = data[5] & 0xFF;
                boolean R = (data[6] & 0xFF) == 1 ? true : false;
                int Rvalue = data[7] & 0xFF;
                boolean W = (data[8] & 0xFF) == 1 ? true : false;
                int Wvalue = data[9] & 0xFF;
                // States go first, then values; together these calls set preventAfterSRGBCW and
                // preventAfterVRGBCW, freezing absent channels from then on.
                setSRGBCW(R, G, B, C, W);
                setVRGBCW(Rvalue, Gvalue, Bvalue, Cvalue, Wvalue);
                state = true;
            } else state = false;

        } catch (Exception e) {
            e.printStackTrace();
            state = false;
        }
        return state;
    }

    public byte[] getSVRGBCWByBytes() {
        // Writes the same G, C, B, R, W pair order that setSVRGBCWByBytes reads. States are raw
        // flags but values are masked, so a channel that is off sends value 0, and reading this
        // array back would store 0 for it. Values above 127 become negative bytes and come back
        // unchanged when read with & 0xFF.
        byte data[] = new byte[10];
        data[0] = (byte) this.getIntSG();
        data[1] = (byte) this.getgValue();
        data[2] = (byte) this.getIntSC();
        data[3] = (byte) this.getcValue();
        data[4] = (byte) this.getIntSB();
        data[5] = (byte) this.getbValue();
        data[6] = (byte) this.getIntSR();
        data[7] = (byte) this.getrValue();
        data[8] = (byte) this.getIntSW();
        data[9] = (byte) this.getwValue();
        return data;
    }

    /**
     * Same as setSRGBCW followed by setVRGBCW, with the arguments interleaved per channel.
     */
    public void setSVRGBCW(boolean sr, int vr,
                           boolean sg, int vg,
                           boolean sb, int vb,
                           boolean sc, int vc,
                           boolean sw, int vw) {
        setSRGBCW(sr, sg, sb, sc, sw);
        setVRGBCW(vr, vg, vb, vc, vw);
    }



    @Override
    public boolean equals(Object o) {
        // Equality is by address alone; a Light with a null address is never equal to anything,
        // itself included.
        if (o == null) return false;
        if (!(o instanceof Light)) return false;
        Light other = (Light) o;
        if (this.address == null) return false;
        return this.getAddress().equals(other.getAddress());
    }

    @Override
    public int hashCode() {
        // Matches equals: the address hash, or 0 when the address is null.
        return address == null ? 0 : address.hashCode();
    }

    @Override
    public String toString() {
        return "Light{" +
                "Spectrum=" + Spectrum +
                ", R=" + R +
                ", G=" + G +
                ", B=" + B +
                ", C=" + C +
                ", W=" + W +
                ", nr=" + nr +
                ", ng=" + ng +
                ", nb=" + nb +
                ", nc=" + nc +
                ", nw=" + nw +
                ", firstlsrgbcw=" + firstlsrgbcw +
                ", preventAfterVRGBCW=" + preventAfterVRGBCW +
                ", preventAfterSRGBCW=" + preventAfterSRGBCW +
                ", preventAfterLVRGBCW=" + preventAfterLVRGBCW +
                ", SR=" + SR +
                ", SG=" + SG +
                ", SB=" + SB +
                ", SC=" + SC +
                ", SW=" + SW +
                ", LSR=" + LSR +
                ", LSG=" + LSG +
                ", LSB=" + LSB +
                ", LSC=" + LSC +
                ", LSW=" + LSW +
                ", rValue=" + rValue +
                ", gValue=" + gValue +
                ", bValue=" + bValue +
                ", cValue=" + cValue +
                ", wValue=" + wValue +
                ", LrValue=" + LrValue +
                ", LgValue=" + LgValue +
                ", LbValue=" + LbValue +
                ", LcValue=" + LcValue +
                ", LwValue=" + LwValue +
                '}';
    }
}
