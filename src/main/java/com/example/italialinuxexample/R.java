package com.example.italialinuxexample;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static final int About=0x7f070019;
        public static final int CheckedTextView01=0x7f070005;
        public static final int CheckedTextView02=0x7f070018;
        public static final int RELE1OFF=0x7f070013;
        public static final int RELE1ON=0x7f070012;
        public static final int RELE2OFF=0x7f070015;
        public static final int RELE2ON=0x7f070014;
        public static final int RL1=0x7f07000a;
        public static final int RL1Mode=0x7f07000c;
        public static final int RL1TPULSE=0x7f070010;
        public static final int RL2=0x7f070009;
        public static final int RL2Mode=0x7f07000d;
        public static final int RL2TPULSE=0x7f070011;
        public static final int SMS=0x7f070002;
        public static final int Setup=0x7f070000;
        public static final int TextView01=0x7f07000f;
        public static final int UTENTI=0x7f070001;
        public static final int button1=0x7f070003;
        public static final int checkBox1=0x7f07000b;
        public static final int checkBox2=0x7f070004;
        public static final int checkedTextView1=0x7f070007;
        public static final int item1=0x7f07001a;
        public static final int item2=0x7f07001b;
        public static final int numberCLinput=0x7f070017;
        public static final int numberFRinput=0x7f070008;
        public static final int spinner1=0x7f070016;
        public static final int textView1=0x7f07000e;
        public static final int textinput=0x7f070006;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_setup=0x7f030001;
        public static final int activity_sms=0x7f030002;
        public static final int activity_utenti=0x7f030003;
    }
    public static final class menu {
        public static final int activity_main=0x7f060000;
    }
    public static final class string {
        public static final int About=0x7f040009;
        public static final int CHIAMA=0x7f04000e;
        public static final int RELE1OFF=0x7f04000b;
        public static final int RELE1ON=0x7f04000a;
        public static final int RELE2OFF=0x7f04000d;
        public static final int RELE2ON=0x7f04000c;
        public static final int SMS=0x7f040010;
        public static final int Salva=0x7f04000f;
        public static final int Setup=0x7f040008;
        public static final int UTENTI=0x7f040011;
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
        public static final int numero_freering=0x7f040004;
        public static final int password=0x7f040005;
        public static final int rel_=0x7f040006;
        public static final int send=0x7f040007;
        public static final int title_activity_main=0x7f040003;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}
