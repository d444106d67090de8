/*
 * Models one protocol message: a type string, an optional name, a one-byte mark, and up to 100
 * key/value string properties kept in parallel arrays. toBytes serialises the message into a
 * sized, zero-separated byte layout. parse reads that same layout back into this instance,
 * replacing whatever it held before. Because fields, arrays and propCount are mutated in place,
 * parse and toBytes on the same object depend on call order.
 */
package com.fennoto.ffg.trade.rsaservice;

public final class PageMessage {
    private String type;
    private String name;
    private byte mark;


    private int pageNum;
    private String[] keys;
    private String[] values;
    /**
     * Counts the filled slots in keys and values. Entries below this index are never null, because
     * addProperty rejects empty keys and turns a null value into an empty string.
     */
    private int propCount = 0;


   public PageMessage(){
       reset();
   }
   public PageMessage(String _type, String _name){
       this.type = _type;
       this.name = _name;
       this.mark = 0;
     this.keys = new String[100];
     this.values = new String[100];
       this.propCount = 0;
   }

    /**
     * Copies len bytes starting at offset into a new array. A range outside org makes
     * System.arraycopy throw IndexOutOfBoundsException.
     */
    public final static byte[] subBytes(byte[] org,int offset,int len){
        byte[] rtnBytes = new byte[len];

        System.arraycopy(org,offset,rtnBytes,0,len);
        return rtnBytes;
    }

    /**
     * Returns this instance after refilling it, or null when p is null or 4 bytes or shorter. The
     * first 4 bytes are skipped, which matches the 4 leading bytes that toBytes writes.
     */
    public final PageMessage parse(byte[] p){
        PageMessage m = this;
        this.reset();
        int k = 0;
        if(p == null||p.length <= 4)
        	return null;
        
        int pos = 0;
        pos = 4;
        // Scans for the zero byte that ends the type string. The bytes from offset 4 up to it
        // become type.
        for(k=pos;k<p.length;k++){
            if(p[k]==0)
                break;
        }
        if(k>=p.length)
            k = 0;

        this.type = android.support.v4.a.a.a(p, pos, k, "gbk");
        pos = k+1;

        for(k=pos;k<p.length;k++){
            if(p[k]==0)
                break;
        }
        if(k>=p.length)
            k = 0;
        // A zero byte right at pos means the name was empty.
        if(k==pos)
        {
            this.name = "";
            pos = k+1;
        } else {
            this.name = android.support.v4.a.a.a(p, pos, k, "gbk");
            pos = k+1;
        }

        this.mark = PageMessage.subBytes(p,pos,1)[0];
        pos+=1;
        // After the single mark byte, the next 4 bytes give the count of key/value pairs.
        int count = android.support.v4.a.a.a(p, pos, 4);
        pos+=4;
        // The final byte of p is left out of msgbytes, because toBytes writes the mark again as
        // the last byte.
        byte[] msgbytes = PageMessage.subBytes(p,pos,p.length-pos-1);
        int mic = 0;
        String km,vm;
        // pos is reused here as the pair counter, while mic walks through msgbytes. Each key runs
        // up to its zero byte, and its value runs up to the next zero byte.
        for(pos=0;pos<count;){

            km = "";
            vm = "";
            for(k=mic;k<msgbytes.length;k++){
                if(msgbytes[k]==0){
                    km = android.support.v4.a.a.a(msgbytes, mic, k, "gbk");
                    mic = k+1;
                    break;
                }
            }


            for(k=mic;k<msgbytes.length;k++){
                if(msgbytes[k]==0){
                    // Only the value under key "CN" is decoded as UTF-8. Every other value, and
                    // every key, is read as GBK.
                    if("CN".equals(km)){
                        vm = android.support.v4.a.a.a(msgbytes, mic, k, "utf-8");
                    }else{
                        vm = android.support.v4.a.a.a(msgbytes, mic, k, "gbk");
                    }
                    mic = k+1;
                    break;
                }
            }

            // A pair whose key came out empty still counts toward count but is not stored.
            if(!"".equals(km))
                this.addProperty(km, vm);
            pos++;

          }

        return m;
      }


 /**
  * Appends without checking for an existing key, so duplicates are kept and getProperty returns
  * the first one. The arrays hold 100 entries.
  */
 final public Boolean addProperty(String _key,String _val){
   Boolean rst = false;
   if(_key==null||"".equals(_key.trim()))
       return rst;

     keys[propCount] = _key;
     values[propCount] = _val==null?"":_val;
     propCount++;
     rst = true;

    return rst;
  }
   public final String getType(){return this.type;}
    public final void setMark(byte _mark){
        this.mark = _mark;
    };


    public final void setPageNum(int _pageNum){
          this.pageNum = _pageNum;
    };
    public final void setType(String _type){
          this.type = _type;
    };
  /**
   * Searches linearly in insertion order. Returns null for a null or empty key, or when there are
   * no properties. Returns an empty string when the key is absent, so that result looks the same
   * as a stored empty value.
   */
  public final String getProperty(String _key){
    if(_key == null||"".equals(_key)||propCount==0)
        return null;
    for(int i = 0;i<propCount;i++) {
      if(keys[i].equals(_key)) {
        return (String)values[i];
      }
    }
    return "";
  }
  public final void reset(){
       this.type = "";
       this.name = "";
       this.mark = 0;
      this.keys = new String[100];
      this.values = new String[100];
       this.propCount = 0;
   }

    /**
     * Throws NullPointerException when type is null or empty. All strings are encoded with
     * getBytes(), which uses the platform default charset.
     */
    public final byte[] toBytes(){
        if(type == null||"".equals(type))
            throw new NullPointerException("type or name  is null!");
        byte[] tbytes,nbytes;
        tbytes = this.type.getBytes();
        if(this.name == null||"".equals(name)){
        	nbytes = new byte[]{};
        }else{
        	nbytes = name.getBytes();
        }
        
        byte blank,b1;
        b1=this.mark;

        int ks = this.propCount;
        byte[] kbytes;
        byte[] vbytes;
        blank = (byte)0;
        byte[] bs1 = new byte[1];
        bs1[0] = blank;byte[] bs = null;
        // key\0value\0 pairs, concatenated
        byte[] props = null;
		
        // Each pass copies everything accumulated so far into a new array, so n pairs cost on the
        // order of n squared byte copies.
        for(int i=0;i<ks;i++){
           kbytes = keys[i].getBytes();
           vbytes = values[i].getBytes();

           bs = new byte[kbytes.length+vbytes.length+2];
           android.support.v4.a.a.a(kbytes, bs, 0);
           android.support.v4.a.a.a(bs1, bs, kbytes.length);
           android.support.v4.a.a.a(vbytes, bs, kbytes.length+1);
           android.support.v4.a.a.a(bs1, bs, kbytes.length+1+vbytes.length);
           byte[] joined;
           if(props==null){
				joined = new byte[bs.length];
				android.support.v4.a.a.a(bs, joined, 0);
           }else{
				joined = new byte[props.length+bs.length];
				android.support.v4.a.a.a(props, joined, 0);
				android.support.v4.a.a.a(bs, joined, props.length);
           }
           props = joined;
        }
        int propLength = props == null ? 0 : props.length;


        byte[] by = new byte[]{b1};
        // The total is 4 leading bytes, type plus one byte, name plus one byte, the mark, a 4-byte
        // count, the properties and a trailing mark. For example, type "Q" with an empty name and
        // no properties gives 4+2+1+1+4+0+1 = 13.
        int tmp = tbytes.length+4+1+nbytes.length+1+1+4+propLength+1;
        byte[] outb = new byte[tmp];
        byte[] bytes = android.support.v4.a.a.a(tmp, 4);

        android.support.v4.a.a.a(bytes, outb, 0);
        int bitmp = tbytes.length+1;
        android.support.v4.a.a.a(android.support.v4.a.a.a(tbytes, bitmp), outb, 4);
        

        int bitmp2 = nbytes.length+1;
        android.support.v4.a.a.a(android.support.v4.a.a.a(nbytes, bitmp2), outb, bitmp+4);
        android.support.v4.a.a.a(android.support.v4.a.a.a(by, 1), outb, bitmp+4+bitmp2);
        android.support.v4.a.a.a(android.support.v4.a.a.a(ks, 4), outb, bitmp+4+bitmp2+1);
        if(ks!=0)
            android.support.v4.a.a.a(props, outb, bitmp+4+bitmp2+1+4);
        // The mark byte is written a second time as the final byte.
        android.support.v4.a.a.a(android.support.v4.a.a.a(by, 1), outb, bitmp+4+bitmp2+1+4+propLength);

        return outb;
    }

    @Override
    final public String toString(){
        StringBuffer s = new StringBuffer();
        s.append("pagenum:"+this.pageNum+"\n");
        s.append("type:"+this.type+"\n");
        s.append("name:"+this.name+"\n");
        s.append("mark:"+this.mark+"\n");
        s.append("props:\n");
        for(int i = 0;i<propCount;i++){
            s.append("key:"+keys[i]+"    val:"+values[i]+"\n");
        }
        return s.toString();
    }
}
