package com.obderix.sdk;

import com.obderix.sdk.internal.CLibrary;
import com.obderix.sdk.internal.CStatus;

/**
 * Wraps one native status record and answers flag queries against it. Every query reads the record
 * at call time, so the answers follow whatever the native side has written into it.
 */
public class Status
{
	/**
	 * Every status bit has one index in a single range, and isOn(Flag) passes that index to the
	 * native call. Configuration flags take 0 to 50, information 51 to 134, warnings 135 to 159,
	 * errors 160 to 188, and reserved entries 189 to 223. The indices run without gaps or repeats.
	 * Two constants sharing a number would query the same bit, so a new entry needs a number not
	 * used elsewhere.
	 */
	public enum Flag
	{
		CFG_X01( 0 ),	/* Carte avec bande d'un cote */
		CFG_X02( 1 ),	/* Carte avec bande des deux cotes */
		CFG_R02( 2 ),	/* Carte avec puce et bande des deux cotes */
		CFG_X04( 3 ),	/* Carte avec bande d'un cote + flip */
		CFG_EXTENSION_1( 4 ),	/* Flag de prolongement de la 'config' */
		CFG_S01( 5 ),	/* Puce d'un cote */
		CFG_X07( 6 ),	/* Flip & Reject */
		CFG_KC200( 7 ),	/* Cartable & Laminable */
		CFG_WIFI( 8 ),	/* Module Wi-Fi */
		CFG_ETHERNET( 9 ),/* Connecteur Ethernet  */
		CFG_USB_OVER_IP( 10 ),/* Imprimante USB over IP */
		CFG_FLIP( 11 ),	/* Flip & Reject (exclusif au X07) */
		CFG_CONTACTLESS( 12 ),	 /* Encodage Sans-Contact */
		CFG_SMART( 13 ),	/* Encodage Contact */
		CFG_MAGNETIC( 14 ),   /* Encodage Magnetique */
		CFG_REWRITE( 15 ),	/* Encodage Magnetique (rewriter) */
		CFG_FEED_MANUALLY( 16 ),		/* Feeder manuel */
		CFG_FEED_BY_CDE( 17 ),         /* Feeder indexeur */
		CFG_FEED_BY_FEEDER( 18 ),      /* Feeder automatique */
		CFG_EJECT_REVERSE( 19 ),       /* Feeder = Ejecteur */
		CFG_FEED_CDE_REVERSE( 20 ),    /* Eject position 1 */
		CFG_EXTENDED_RESOLUTION( 21 ),	/* Resolution etendue (600 pour les KC) */
		CFG_LCD( 22 ),			/* Affichage LCD */
		CFG_LOCK( 23 ),		/* Lock et boutons lock et open */
		CFG_OEM( 24 ),			  /* Imprimante en mode OEM (KC only) */
		CFG_JIS_MAG_HEAD( 25 ),		  /* Imprimante avec tete magnetique JIS2 (piste 0) */
		CFG_REJECT_SLOT( 26 ),     /* Imprimante a slot de rejet */
		CFG_IO_EXT( 27 ),        /* Port et connecteurs E/S supplementaires */
		CFG_MONO_ONLY( 28 ),	/* Imprimante monochrome */
		CFG_KC100( 29 ),
		CFG_KINE( 30 ),
		CFG_WIFI_ENA( 31 ),

		/* Ajout Extension 2 (Qu) */
		CFG_EXTENSION_2( 32 ),	  /* Flag d'extension de la config */
		CFG_KIOSK( 33 ),            /* Imprimante V-Kiosk */
		CFG_QUANTUM( 34 ),          /* Imprimante Type KC8 */
		CFG_SECURION( 35 ),         /* Imprimante Type KO5 */
		CFG_DUALYS( 36 ),           /* Imprimante Type KC6 */
		CFG_PEBBLE( 37 ),         /* Imprimante Type RCV1	 */
		CFG_SCANNER( 38 ),	/* Scanner */
		CFG_MEM_LAMINATION_MODULE_2( 39 ),	/* Memorisation option laminations (exclusif Laminateur Pebble) */

		/* Ajout Extension 3 (Sau) */
		CFG_SEICO_FEEDER( 40 ),		/* Activation Support Select/Seico Feeder */
		CFG_KYTRONIC_FEEDER( 41 ),	/* Activation Support Kytronic Xcitor Feeder */
		CFG_HOPPER( 42 ),				/* Activation Support Hopper (SanMotor) */
		CFG_LAMINATOR( 43 ),			/* Activation du laminateur SA */
		CFG_BEZEL( 44 ),				/* SVQN Bezel */
		CFG_EXTENSION_3( 45 ),		/* Flag d'extension */
		CFG_LAMINATION_MODULE_2( 46 ),/* Identification du nouveau laminateur */
		CFG_EXTENSION_4( 47 ),		/* Flag d'extension */
		CFG_REGULATION_TEMP_HMD( 48 ),/* Activation régulation de la température en fonction de l'humidité */
		CFG_BRIDGE( 49 ),				/* Indique un perso en mode passe-carte (Qu+) */
		CFG_INDENTING( 50 ),			/* Indique un perso en mode poinçonage (Qu+) */

		/* Flags d'information */
		INF_CLAIM( 51 ),           /* 'Reclaim' necessaire pour recuperer un etat a jour */
		INF_CARD_HOPPER( 52 ),     /* Presence d'une carte en sortie d'encodeur */
		INF_CARD_FEEDER( 53 ),     /* Presence d'une ou plusieurs cartes en entree */
		INF_CARD_FLIP( 54 ),       /* Presence d'une ou plusieurs cartes en reject box */
		INF_CARD_CONTACTLESS( 55 ),/* Carte positionnee sous la tete d'encodage Sans-Contact */
		INF_CARD_SMART( 56 ),      /* Carte positionnee sous la tete d'encodage Contact */
		INF_CARD_PRINT( 57 ),      /* Positionnement carte en impression */
		INF_CARD_EJECT( 58 ),      /* Positionnement carte en sortie de feeder */
		INF_PRINTER_MASTER( 59 ),  /* Impression maitre */
		INF_PCSVC_LOCKED( 60 ),    /* Imprimante locke (impression bloquee) */
		INF_SLEEP_MODE( 61 ),      /* Imprimante en mode veille (impression bloquee) */
		INF_UNKNOWN_RIBBON( 62 ),                    /* Ruban inconnu */
		INF_RIBBON_LOW( 63 ),

		/* Ajout Extension 0 */
		INF_CLEANING_MANDATORY( 64 ),                 /* Nettoyage periodique obligatoire */
		INF_CLEANING( 65 ),                           /* Nettoyage periodique recommande */
		INF_RESET( 66 ),                              /* Reinitialisation effectuee. (Abonnement**). */
		INF_CLEAN_OUTWARRANTY( 67 ),				   /* Fin de la prise en charge du module nettoyage */
		INF_CLEAN_LAST_OUTWARRANTY( 68 ),			 /* Presages de fin de la prise en charge du module nettoyage */
		INF_CLEAN_2ND_PASS( 69 ),                     /* Second passage requis pour le nettoyage */
		INF_READY_FOR_CLEANING( 70 ),                 /* Prêt pour un nettoyage */
		INF_CLEANING_ADVANCED( 71 ),                  /* Nettoyage améliore */
		INF_WRONG_ZONE_RIBBON( 72 ),
		INF_RIBBON_CHANGED( 73 ),
		INF_CLEANING_REQUIRED( 74 ),                 /* Nettoyage périodique recommandé */
		INF_PRINTING_RUNNING( 75 ),                  /* Tâche d'impression en cours.*/
		INF_ENCODING_RUNNING( 76 ),                  /* Encodage en cours.*/
		INF_CLEANING_RUNNING( 77 ),                  /* Nettoyage en cours. */
		INF_WRONG_ZONE_ALERT( 78 ),	                /* Présages 100% ruban a extraire. */
		INF_WRONG_ZONE_EXPIRED( 79 ),                /* 100% ruban a extraire. */
		INF_SYNCH_PRINT_CENTER( 80 ),                /* Impression centree synchrone. */
		INF_UPDATING_FIRMWARE( 81 ),                 /* Fichier de firmware en cours de copie.(Abonnement**). */
		INF_BUSY( 82 ),

		INF_NO_LAMINATION_TO_DO( 83 ),				/* Aucune tâche de laminage. (Abonnement**). */
		INF_LAMI_ALLOW_TO_INSERT( 84 ),              /* Autorisation d'insertion carte pour laminage. (Abonnement**). */
		INF_LAMINATING_RUNNING( 85 ),                /* Laminage en cours. (Abonnement**). */
		INF_CLEAN_REMINDER( 86 ),                    /* Présages sur un prochain nettoyage (Abonnement**). */
		INF_LAMI_TEMP_NOT_READY( 87 ),               /* Température laminage non prête (condition spéciale). (Abonnement**). */
		INF_SYNCHRONOUS_MODE( 88 ),                  /* Mode Synchrone (condition spéciale). (Abonnement**). */
		INF_LCD_BUT_ACK( 89 ),                       /* Bouton ACK non pressé à un instant t */
		INF_LCD_BUT_OK( 90 ),                        /* Bouton OK  non pressé à un instant t */
		INF_LCD_BUT_RETRY( 91 ),                     /* Bouton RETRY  non pressé à un instant t */
		INF_LCD_BUT_CANCEL( 92 ),					/* Bouton CANCEL non pressé à un instant t */

		INF_FEEDER_NEAR_EMPTY( 93 ),			/* Presages indispo feeder1-4 (reprise nuance Extension1)*/
		INF_FEEDER1_EMPTY( 94 ),                   /* Indispo feeder 1 */
		INF_FEEDER2_EMPTY( 95 ),                   /* Indispo feeder 2 */

		INF_FEEDER3_EMPTY( 96 ),						/* extension1 */
		INF_FEEDER4_EMPTY( 97 ),						/* extension1 */
		INF_FEEDER1_NEAR_EMPTY( 98 ),					/* extension1 */
		INF_FEEDER2_NEAR_EMPTY( 99 ),					/* extension1 */
		INF_FEEDER3_NEAR_EMPTY( 100 ),					/* extension1 */
		INF_FEEDER4_NEAR_EMPTY( 101 ),					/* extension1 */
		INF_SA_PROCESSING( 102 ),						/* extension1 */
		INF_SCP_PROCESSING( 103 ),						/* extension1 */
		INF_OPT_PROCESSING( 104 ),						/* extension1 - flag d'occupation */
		INF_X08_PRINTER_UNLOCKED( 105 ),				/* extension1, si ce bit est a 0 tous les autres sont a OFF obligatoirement */
		INF_X08_FEEDER_OPEN( 106 ),					/* extension1 */
		INF_X08_EJECTBOX_FULL( 107 ),                 /* extension1 - plenary box x08 presque pleine*/
		INF_X08_PRINT_UNLOCKED( 108 ),                /* extension1 - impression déverrouillé. */
		INF_LAMINATE_UNKNOWN( 109 ),                  /* extension1 - tjs fixe pas de defection des modules de laminage */
		INF_LAMINATE_LOW( 110 ),                      /* extension1 - presage (bit non fonctionnel) */
		INF_LAMI_CARD( 111 ),                         /* extension1 - carte engagee (bit non fonctionnel) */
		INF_LAMI_CLEANING_RUNNING( 112 ),             /* extension1 - nettoyage en cours (bit non fonctionnel) */
		INF_LAMI_UPDATING_FIRMWARE( 113 ),            /* extension1 - mise a jour du fw (bit non fonctionnel) */
		INF_LAMI_READY_FOR_CLEANING( 114 ),           /* extension1 - ready for cleaning (bit non fonctionnel) */

		INF_CARD_REAR ( 115 ),				/* extension1 - carte presente en position rec du laminateur */
		INF_CLEAR_UNKNOWN( 116 ),				/* extension1 - absence totale de ruban a extraire (pas de nuance) */
		INF_CLEAR_LOW( 117 ),					/* extension1 - presage ruban ext. */
		INF_WRONG_ZONE_CLEAR( 118 ),			/* extension1 - statut  100% du ruban ext. */
		INF_CLEAR_CHANGED( 119 ),				/* extension1 - fonctionnement impossible, extension disparue ou inconnue */
		INF_WRONG_ZONE_CLEAR_ALERT( 120 ),	/* extension1 - presage d'extraction de l'OK ruban ext. */
		INF_WRONG_ZONE_CLEAR_EXPIRED( 121 ),	/* extension1 - normalement degage en impression, un etat marginal peut apparaitre genant */
		INF_RETRANSFER_RUNNING( 122 ),        /* Retransfert en cours. */
		INF_HEATING( 123 ),					/* Impression en attente thermique */

		/* Ajout extension 2 */
		INF_RX_COM_ALIVE( 124 ),		/* Trame de surveillance reçu d'un KIT (pour support USB over IP + Kit/ Laminateur) */
		INF_CARD_MAN_FEED( 125 ),		/* Une carte est presente dans le bac d'alimentation (en mode printer Qu/ extension 2) */
		INF_HEAT_ROLLER_WORN_OUT( 126 ), /* Presages sur le rouleau de chauffe du laminateur. */
		INF_ETH_CONF_CHANGED( 127 ),	/* changer module ayant une autre configuration reseau Ethernet */

		/* Ajout extension 3 */
		INF_LAMI_CLEANING( 128 ),/* Nettoyage laminateur. (Abonnement**). */
		INF_CARD_BRIDGE( 129 ),  /* Carte introduite en extraction ou insertion (passe-carte Qu+) */
		INF_CARD_INDENTING( 130 ),/* Présence carte dans module poinçonage (Qu+) */
		INF_BRIDGE_UPDATING_FIRMWARE( 131 ),/* Mise a jour du firmware KIT en cours */
		INF_PHYSICAL_COVER_OPEN( 132 ),		 /* PC : Reserved - Encoder is cover opened */
		INF_CASSETTE_PRESENCE( 133 ),		 /* PC : Reserved - A ribbon or cleaning ribbon cassette is present */
		INF_FLASHDRIVE_COPY( 134 ),		 /* PC : Reserved - A copy of data to or from the flashdrive is in progress */

		WAR_POWER_SUPPLY( 135 ),                                  /* Alimentation imprimante faible */
		WAR_REMOVE_RIBBON( 136 ),
		WAR_RECEPTACLE_OPEN( 137 ),                   /* Porte de l'imprimante ouverte */
		WAR_REJECT_BOX_FULL( 138 ),                   /* Bac de rejet plein (evacuation necessaire) */
		WAR_CARD_ON_EJECT( 139 ),                     /* Carte presente en besoin extraction */
		WAR_WAIT_CARD( 140 ),                         /* Attente carte pour impression */
		WAR_FEEDER_EMPTY( 141 ),                      /* Aucune carte en attente d'impression */
		WAR_COOLING( 142 ),                           /* Impression en attente thermique */
		WAR_HOPPER_FULL( 143 ),                       /* Plus de place dans le hopper */
		WAR_RIBBON_ENDED( 144 ),
		WAR_PRINTER_LOCKED( 145 ),                    /* Impression locke */
		WAR_COVER_OPEN( 146 ),                        /* Capot ouvert */
		WAR_NO_RIBBON( 147 ),			/* Presence d'un ruban non imprimable */
		WAR_UNSUPPORTED_RIBBON( 148 ),	/* Presence d'un ruban non supporte */
		WAR_NO_CLEAR( 149 ),			/* Absence de ruban d'extraction lors d'une demande d'extraction */
		WAR_CLEAR_END( 150 ),			/* ruban d'encollage a extraire au 100% */
		WAR_CLEAR_UNSUPPORTED( 151 ),	/* l'extension d'encollage presente n'est pas supportée pour l'operation souhaitee */
		WAR_REJECT_BOX_COVER_OPEN( 152 ),	/* Capot du bac de rejet ouvert */
		WAR_EPS_NO_AUTO( 153 ),			/* Impression encollage-protection impossible en mode feeder flip */
		WAR_FEEDER_OPEN( 154 ),			/* The feeder cover is opened */

		/* Ajout Extension 2 */
		WAR_NO_LAMINATE( 155 ),               /* Plus de laminage disponible avec le ruban et/ou le laminate engagé. */
		WAR_LAMI_COVER_OPEN( 156 ),           /* Trappe des commandes ouverte */
		WAR_LAMINATE_END( 157 ),              /* Ruban laminate ou vernis en fin. */
		WAR_LAMI_HOPPER_FULL( 158 ),          /* Plus de place */
		WAR_LAMINATE_UNSUPPORTED( 159 ),      /* Le ruban de transfert n'est pas le bon */

		/**
		 * Error indices are written as 32 + n so they follow the warnings directly. For example,
		 * 32 + 128 = 160 comes right after WAR_LAMINATE_UNSUPPORTED at 159, and 32 + 156 = 188
		 * leaves 189 for the first reserved entry.
		 */
		ERR_HEAD_TEMP( (32 + 128) ),
		ERR_NO_OPTION( (32 + 129) ),
		ERR_FEEDER_ERROR( (32 + 130) ),
		ERR_RIBBON_ERROR( (32 + 131) ),
		ERR_COVER_OPEN( (32 + 132) ),
		ERR_MECHANICAL( (32 + 133) ),
		ERR_REJECT_BOX_FULL( (32 + 134) ),
		ERR_BAD_RIBBON( (32 + 135) ),
		ERR_RIBBON_ENDED( (32 + 136) ),
		ERR_HOPPER_FULL( (32 + 137) ),
		ERR_BLANK_TRACK( (32 + 138) ),
		ERR_MAGNETIC_DATA( (32 + 139) ),
		ERR_READ_MAGNETIC( (32 + 140) ),
		ERR_WRITE_MAGNETIC( (32 + 141) ),
		ERR_FEATURE( (32 + 142) ),
		ERR_RET_TEMPERATURE( (32 + 143) ),
		ERR_CLEAR_ERROR( (32 + 144) ),
		ERR_CLEAR_ENDED( (32 + 145) ),
		ERR_BAD_CLEAR( (32 + 146) ),
		ERR_REJECT_BOX_COVER_OPEN( (32 + 147) ),
		ERR_CARD_ON_EJECT( (32 + 148) ),
		ERR_NO_CARD_INSERTED( (32 + 149) ),
		ERR_FEEDER_OPEN( (32 + 150) ),
		ERR_INTERNAL_PRINTER( (32 + 151) ),		/* Erreur interne de l'imprimante */

		/* Ajout Extension 2 */
		ERR_LAMI_TEMPERATURE( (32 + 152) ),         /* Température Laminage en erreur */
		ERR_LAMINATE( (32 + 153) ),                 /* Problème ruban laminate. */
		ERR_LAMI_MECHANICAL( (32 + 154) ),          /* Problème mécanique ou électrique laminateur */
		ERR_LAMINATE_END( (32 + 155) ),             /* Fin de ruban. */
		ERR_LAMI_COVER_OPEN( (32 + 156) ),          /* Ouverture trappe commandes */

		/**
		 * Reserved entries keep their indices so the range stays contiguous up to 223. Their
		 * hex-like names are identifiers only and are not the values passed.
		 */
		RSV_WAR_0X20000000( 189 ),	/* Bit non utilise */
		RSV_WAR_0X00800000( 190 ),
		RSV_WAR_0X00400000( 191 ),
		RSV_WAR_0X00004000( 192 ),
		RSV_WAR_0X00000080( 193 ),
		RSV_WAR_0X00000040( 194 ),
		RSV_WAR_0X00000020( 195 ),
		RSV_WAR_0X00000010( 196 ),
		RSV_WAR_0X00000008( 197 ),
		RSV_WAR_0X00000004( 198 ),
		RSV_WAR_0X00000002( 199 ),
		RSV_WAR_0X00000001( 200 ),

		RSV_ERR_0X80000000( 201 ),
		RSV_ERR_0X40000000( 202 ),
		RSV_ERR_0X00000020( 203 ),
		RSV_ERR_0X00000010( 204 ),
		RSV_ERR_0X00000008( 205 ),
		RSV_ERR_0X00000004( 206 ),
		RSV_ERR_0X00000002( 207 ),
		RSV_ERR_0X00000001( 208 ),

		/* Extension 3 */
		RSV_EX3_0X00800000( 209 ),	/* Bit non utilise */
		RSV_EX3_0X00400000( 210 ),
		RSV_EX3_0X00200000( 211 ),
		RSV_EX3_0X00100000( 212 ),
		RSV_EX3_0X00040000( 213 ),
		RSV_EX3_0X00020000( 214 ),
		RSV_EX3_0X00010000( 215 ),
		RSV_EX3_0X00008000( 216 ),
		RSV_EX3_0X00004000( 217 ),
		RSV_EX3_0X00002000( 218 ),
		RSV_EX3_0X00001000( 219 ),
		RSV_EX3_0X00000800( 220 ),
		RSV_EX3_0X00000400( 221 ),
		RSV_EX3_0X00000200( 222 ),
		RSV_EX3_0X00000100( 223 );

		/**
		 * This is an index into the combined flag range, not a bit mask, so it must not be ANDed
		 * with the raw words from getConfig() or getExtension().
		 */
		private final int _value;

		Flag(int value)
		{
			_value = value;
		}

		public int getValue()
		{
			return _value;
		}
	}

	/**
	 * Kept for older callers. The values equal those of the matching Flag constants, but this
	 * overload of isOn sends them to obderix_status_is_on_cfg instead of obderix_status_is_on.
	 */
	@Deprecated
	public enum CfgFlag
	{
		CFG_X01( 0 ),              // Carte avec bande d'un cote
		CFG_X02( 1 ),              // Carte avec bande des deux cotes
		CFG_R02( 2 ),              // Carte avec puce et bande des deux cotes
		CFG_X04( 3 ),              // Carte avec bande d'un cote + flip
		CFG_EXTENSION_1( 4 ),      // Flag de prolongement de la 'config'
		CFG_S01( 5 ),              // Puce d'un cote
		CFG_X07( 6 ),              // Flip & Reject
		CFG_KC200( 7 ),            // Cartable & Laminable
		CFG_WIFI( 8 ),             // Module Wi-Fi
		CFG_ETHERNET( 9 ),         // Connecteur Ethernet
		CFG_USB_OVER_IP( 10 ),     // Imprimante USB over IP
		CFG_FLIP( 11 ),            // Flip Unit
		CFG_CONTACTLESS( 12 ),     // Encodeur sans contact
		CFG_SMART( 13 ),           // Encodeur contact
		CFG_MAGNETIC( 14 ),        // Encodeur magnetique
		CFG_REWRITE( 15 ),         // Encodeur magnetique (rewriter)
		CFG_FEED_MANUALLY( 16 ),   // Feeder manuel
		CFG_FEED_BY_CDE( 17 ),     // Feeder indexeur
		CFG_FEED_BY_FEEDER( 18 ),  // Feeder automatique
		CFG_EJECT_REVERSE( 19 ),   // Feeder = Ejecteur (KC only)
		CFG_FEED_CDE_REVERSE( 20 ),// Ejecteur position 1 (KC only)
		CFG_EXTENDED_RESOLUTION( 21 ), // Resolution etendue (KC only)
		CFG_LCD( 22 ),             // Affichage LCD
		CFG_LOCK( 23 ),            // Lock et boutons lock et open
		CFG_OEM( 24 ),             // Imprimante en mode OEM (KC only)
		CFG_JIS_MAG_HEAD( 25 ),    // Magnetic head (track 0)
		CFG_REJECT_SLOT( 26 ),
		CFG_IO_EXT( 27 ),          // Port d'entree/sortie additionnel
		CFG_MONO_ONLY( 28 ),		  // Module mono
		CFG_KC100( 29 ),
		CFG_KINE( 30 ),
		CFG_WIFI_ENA( 31 );        // Module Wi-Fi extension activable

		private final int _value;

		CfgFlag(int value)
		{
			_value = value;
		}

		public int getValue()
		{
			return _value;
		}
	}

	/**
	 * The numbering starts at 51, not 0, matching Flag.INF_CLAIM and the other information entries
	 * of Flag. Only entries up to 82 exist here; later information bits can be queried only
	 * through Flag.
	 */
	@Deprecated
	public enum InfFlag
	{
		INF_CLAIM( 51 ),           // A faire : reclamer les packets perdus
		INF_CARD_HOPPER( 52 ),     // Carte en sortie de l'encodeur
		INF_CARD_FEEDER( 53 ),     // Carte en entree d'impression
		INF_CARD_FLIP( 54 ),       // Carte dans le Rovision
		INF_CARD_CONTACTLESS( 55 ),// Carte en position sans contact
		INF_CARD_SMART( 56 ),      // Carte en position contact
		INF_CARD_PRINT( 57 ),      // Carte en position impression
		INF_CARD_EJECT( 58 ),
		INF_PRINTER_MASTER( 59 ),  // Impression maitre
		INF_PCSVC_LOCKED( 60 ),    // Imprimante lockee (impression bloquee)
		INF_SLEEP_MODE( 61 ),      // Imprimante en mode veille (impression bloquee)
		INF_UNKNOWN_RIBBON( 62 ),
		INF_RIBBON_LOW( 63 ),


		INF_CLEANING_MANDATORY( 64 ),				/* extension 0 */
		INF_CLEANING( 65 ),						/* extension 0  */
		INF_RESET ( 66 ),							/* extension 0 - Réinitialisation effectuée. */
		INF_CLEAN_OUTWARRANTY( 67 ),				/* extension 0 - Fin de la prise en charge du module nettoyage. */
		INF_CLEAN_LAST_OUTWARRANTY( 68 ),			/* extension 0 - Présages de fin de la prise en charge du module nettoyage. */
		INF_CLEAN_2ND_PASS( 69 ),					/* extension 0 */
		INF_READY_FOR_CLEANING( 70 ),				/* extension 0 - Prêt pour un nettoyage */
		INF_CLEANING_ADVANCED( 71 ),				/* extension 0 - Nettoyage amélioré. */
		INF_WRONG_ZONE_RIBBON( 72 ),
		INF_RIBBON_CHANGED( 73 ),
		INF_CLEANING_REQUIRED( 74 ),				/* extension 0 - Nettoyage périodique recommandé */
		INF_PRINTING_RUNNING( 75 ),				/* extension 0 - Tâche d'impression en cours.*/
		INF_ENCODING_RUNNING( 76 ),				/* extension 0 - Encodage en cours.*/
		INF_CLEANING_RUNNING( 77 ),				/* extension 0 - Nettoyage en cours. */
		INF_WRONG_ZONE_ALERT( 78 ),
		INF_WRONG_ZONE_EXPIRED( 79 ),
		INF_SYNCH_PRINT_CENTER( 80 ),			/* extension 0 - Impression centrée synchrone. */
		INF_UPDATING_FIRMWARE( 81 ),				/* extension 0 - Fichier de firmware en cours de copie. */
		INF_BUSY( 82 );							/* extension 0 - Imprimante occupée */


		private final int _value;

		InfFlag(int value)
		{
			_value = value;
		}

		public int getValue()
		{
			return _value;
		}
	}

	/**
	 * The values match the warning and reserved-warning entries of Flag (135 to 154 and 189 to
	 * 200). They go to obderix_status_is_on_war.
	 */
	@Deprecated
	public enum WarFlag
	{
		WAR_POWER_SUPPLY( 135 ),		    //135 Alimentation imprimante faible
		WAR_REMOVE_RIBBON( 136 ),
		WAR_RECEPTACLE_OPEN( 137 ),        //137 Porte de l'imprimante ouverte
		WAR_REJECT_BOX_FULL( 138 ),       //138 Bac de rejet plein (evacuation necessaire)
		WAR_CARD_ON_EJECT( 139 ),         //139 Carte presente en besoin extraction
		WAR_WAIT_CARD( 140 ),             //140 Attente carte pour impression
		WAR_FEEDER_EMPTY( 141 ),          //141 Aucune carte en attente d'impression
		WAR_COOLING( 142 ),               //142 Impression en attente thermique
		WAR_HOPPER_FULL( 143 ),           //143 Plus de place dans le hopper
		WAR_RIBBON_ENDED( 144 ),          //144
		WAR_PRINTER_LOCKED( 145 ),        //145 Impression lockee
		WAR_COVER_OPEN( 146 ),            //146 Capot ouvert
		WAR_NO_RIBBON( 147 ),				//147 Presence d'un ruban non imprimable
		WAR_UNSUPPORTED_RIBBON( 148 ),	//148 Presence d'un ruban non supporte
		WAR_NO_CLEAR( 149 ),				//149 Absence de ruban d'extraction lors d'une demande d'extraction
		WAR_CLEAR_END( 150 ),				//150 ruban d'encollage a extraire au 100%
		WAR_CLEAR_UNSUPPORTED( 151 ),		//151 l'extension d'encollage presente n'est pas supportee pour l'operation souhaitee
		WAR_REJECT_BOX_COVER_OPEN( 152 ),	//152 Capot du bac de rejet ouvert
		WAR_EPS_NO_AUTO( 153 ),			//153 Impression encollage-protection impossible en mode feeder flip
		WAR_FEEDER_OPEN( 154 ),			//154 Le couvercle du feeder est ouvert.

		RSV_WAR_0X20000000( 189 ),	/* Bit non utilise */
		RSV_WAR_0X00800000( 190 ),
		RSV_WAR_0X00400000( 191 ),
		RSV_WAR_0X00004000( 192 ),
		RSV_WAR_0X00000080( 193 ),
		RSV_WAR_0X00000040( 194 ),
		RSV_WAR_0X00000020( 195 ),
		RSV_WAR_0X00000010( 196 ),
		RSV_WAR_0X00000008( 197 ),
		RSV_WAR_0X00000004( 198 ),
		RSV_WAR_0X00000002( 199 ),
		RSV_WAR_0X00000001( 200 );

		private final int _value;

		WarFlag(int value)
		{
			_value = value;
		}

		public int getValue()
		{
			return _value;
		}
	}

	/**
	 * The values match Flag's error and reserved-error entries, where 32 + 128 = 160 through 32 +
	 * 151 = 183, plus 201 to 208. The laminator errors at 184 to 188 exist only in Flag.
	 */
	@Deprecated
	public enum ErrFlag
	{
		ERR_HEAD_TEMP( (32 + 128) ),					// 160
		ERR_NO_OPTION( (32 + 129) ),					// 161
		ERR_FEEDER_ERROR( (32 + 130) ),					// 162
		ERR_RIBBON_ERROR( (32 + 131) ),					// 163
		ERR_COVER_OPEN( (32 + 132) ),					// 164
		ERR_MECHANICAL( (32 + 133) ),					// 165
		ERR_REJECT_BOX_FULL( (32 + 134) ),				// 166
		ERR_BAD_RIBBON( (32 + 135) ),					// 167
		ERR_RIBBON_ENDED( (32 + 136) ),					// 168
		ERR_HOPPER_FULL( (32 + 137) ),					// 169
		ERR_BLANK_TRACK( (32 + 138) ),					// 170
		ERR_MAGNETIC_DATA( (32 + 139) ),				// 171
		ERR_READ_MAGNETIC( (32 + 140) ),				// 172
		ERR_WRITE_MAGNETIC( (32 + 141) ),				// 173
		ERR_FEATURE( (32 + 142) ),						// 174
		ERR_RET_TEMPERATURE( (32 + 143) ),				// 175
		ERR_CLEAR_ERROR( (32 + 144) ),					// 176
		ERR_CLEAR_ENDED( (32 + 145) ),					// 177
		ERR_BAD_CLEAR( (32 + 146) ),					// 178
		ERR_REJECT_BOX_COVER_OPEN( (32 + 147) ),		// 179
		ERR_CARD_ON_EJECT( (32 + 148) ),				// 180
		ERR_NO_CARD_INSERTED( (32 + 149) ), 			// 181 - no card detected under heads (contact mode)
		ERR_FEEDER_OPEN( (32 + 150) ),					// 182
		ERR_INTERNAL_PRINTER( (32 + 151) ),             // 183 - Erreur interne de l'imprimante

		RSV_ERR_0X80000000( 201 ),
		RSV_ERR_0X40000000( 202 ),
		RSV_ERR_0X00000020( 203 ),
		RSV_ERR_0X00000010( 204 ),
		RSV_ERR_0X00000008( 205 ),
		RSV_ERR_0X00000004( 206 ),
		RSV_ERR_0X00000002( 207 ),
		RSV_ERR_0X00000001( 208 );

		private final int _value;

		ErrFlag(int value)
		{
			_value = value;
		}

		public int getValue()
		{
			return _value;
		}
	}

	/**
	 * Unlike the enums above, these values are single-bit masks within one 32-bit word, not
	 * indices into the combined range. They go to obderix_status_is_on_ex1.
	 */
	@Deprecated
	public enum Ex1Flag
	{
		/**
		 * In Java, 1 << 31 is an int and equals -2147483648 (Integer.MIN_VALUE). getValue()
		 * returns that negative number, which has only the top bit set.
		 */
		EX1_CFG_EXTENSION_2( (1 << 31) ),       // 2147483648 Drapeau d'extension d'extension de configuration
		EX1_CFG_KIOSK( (1 << 30) ),             // 1073741824 Imprimante Kiosk
		EX1_CFG_QUANTUM( (1 << 29) ),           // 536870912 Imprimante Type KC8
		EX1_CFG_SECURION( (1 << 28) ),          // 268435456 Imprimante Type KO5
		EX1_CFG_DUALYS( (1 << 27) ),            // 134217728 Imprimante Type KC6
		EX1_CFG_PEBBLE( (1 << 26) ),            //  67108864  Imprimante Type RCV1
		EX1_CFG_SCANNER( (1 << 25) ),			// 33554432  Scanner
		EX1_CFG_MEM_LAMINATION_MODULE_2( (1 << 24) ),    // 16777216 Memorisation option laminations (exclusif laminateur Pebble ou non nul si present)
		EX1_INF_NO_LAMINATION_TO_DO( (1 << 23) ),		// 8388608 Aucune tache de laminage. (Abonnement**).
		EX1_CFG_SEICO_FEEDER( (1 << 22) ),				// 4194304 Activation Support Select/Seico Feeder
		EX1_CFG_KYTRONIC_FEEDER( (1 << 21) ),			// 2097152 Activation Support Kytronic Xcitor Feeder
		EX1_CFG_HOPPER( (1 << 20) ),					// 1048576 Activation Support Hopper (SanMotor)
		EX1_CFG_LAMINATOR( (1 << 19) ),					// 524288 Activation du laminateur SA
		EX1_INF_LAMI_ALLOW_TO_INSERT( (1 << 18) ),		// 262144 Autorisation d'insertion carte pour laminage. (Abonnement**).
		EX1_INF_LAMINATING_RUNNING( (1 << 17) ),		// 131072 Laminage en cours.
		EX1_INF_CLEAN_REMINDER( (1 << 16) ),			// 65536 Presages sur un prochain nettoyage
		EX1_INF_LAMI_TEMP_NOT_READY( (1 << 15) ),		// 32768  Temperature laminage non prete (condition speciale)
		EX1_INF_SYNCHRONOUS_MODE( (1 << 14) ),			// 16384 Mode Synchrone (condition speciale)
		EX1_INF_LCD_BUT_ACK( (1 << 13) ),				// 8192 Bouton ACK non presse. (condition speciale)
		EX1_INF_LCD_BUT_OK( (1 << 12) ),				// 4096 Bouton OK  non presse. (condition speciale)
		EX1_INF_LCD_BUT_RETRY( (1 << 11) ),				// 2048 Bouton RETRY  non presse. (condition speciale)
		EX1_INF_LCD_BUT_CANCEL( (1 << 10) ),			// 1024 Bouton CANCEL  non presse. (condition speciale)
		EX1_CFG_BEZEL( (1 << 9) ),				// 512
		EX1_INF_FEEDER_NEAR_EMPTY( (1 << 8) ),             // 256
		EX1_INF_FEEDER1_EMPTY( (1 << 7) ),                 // 128
		EX1_INF_FEEDER2_EMPTY( (1 << 6) ),                 // 64
		EX1_INF_FEEDER3_EMPTY( (1 << 5) ),                 // 32
		EX1_INF_FEEDER4_EMPTY( (1 << 4) ),                 // 16
		EX1_INF_FEEDER1_NEAR_EMPTY( (1 << 3) ),            // 8
		EX1_INF_FEEDER2_NEAR_EMPTY( (1 << 2) ),            // 4
		EX1_INF_FEEDER3_NEAR_EMPTY( (1 << 1) ),            // 2
		EX1_INF_FEEDER4_NEAR_EMPTY( (1 << 0) );            // 1

		private final int _value;

		Ex1Flag(int value)
		{
			_value = value;
		}

		public int getValue()
		{
			return _value;
		}
	}

	/**
	 * These are single-bit masks within one word, sent to obderix_status_is_on_ex2. The same Java
	 * int rule applies: 1 << 31 is negative.
	 */
	@Deprecated
	public enum Ex2Flag
	{
		EX2_CFG_EXTENSION_3( (1 << 31) ),       /* Flag de prolongement de la 'config' */
		EX2_INF_SA_PROCESSING( (1 << 30) ),     /* activation de l'option extension KIT */
		EX2_INF_SCP_PROCESSING( (1 << 29) ),    /* non supporte */
		EX2_INF_OPT_PROCESSING( (1 << 28) ),    /* flag d'occupation */
		EX2_INF_X08_PRINTER_UNLOCKED( (1 << 27) ), /* si ce bit est à 0 tous les autre sont à OFF obligatoirement */
		EX2_INF_X08_FEEDER_OPEN( (1 << 26) ),
		EX2_INF_X08_EJECTBOX_FULL( (1 << 25) ), /* Plenary box presque pleine */
		EX2_INF_X08_PRINT_UNLOCKED( (1 << 24) ),  /* Impression déverrouillée */
		EX2_CFG_LAMINATION_MODULE_2( (1 << 23) ), /* Identification du nouveau laminateur */
		EX2_INF_LAMINATE_UNKNOWN(( (1 << 22) )),  /* laminate inconnu */
		EX2_INF_LAMINATE_LOW(( (1 << 21) )),      /* presage fin de laminate */
		EX2_INF_LAMI_CARD(( (1 << 20) )),         /* carte engagee dans le laminateur */
		EX2_INF_LAMI_CLEANING_RUNNING(( (1 << 19) )), /* nettoyage laminateur en cours */
		EX2_INF_LAMI_UPDATING_FIRMWARE(( (1 << 18) )),/* mise a jour du firmware laminateur */
		EX2_INF_LAMI_READY_FOR_CLEANING(( (1 << 17) )),/* laminateur pret pour un nettoyage */
		EX2_INF_CARD_REAR(( (1 << 16) )),         /* carte à l'arrière du laminateur */
		EX2_DEF_NO_LAMINATE(( (1 << 15) )),       /* plus de laminate */
		EX2_DEF_LAMI_COVER_OPEN(( (1 << 14) )),
		EX2_DEF_LAMINATE_END(( (1 << 13) )),
		EX2_DEF_LAMI_HOPPER_FULL(( (1 << 12) )),
		EX2_DEF_LAMINATE_UNSUPPORTED(( (1 << 11) )),/* laminate non supporte */
		EX2_INF_CLEAR_UNKNOWN(( (1 << 10) )),     /* defaut extension */
		EX2_INF_CLEAR_LOW(( (1 << 9)  )),         /* presage epuisement */
		EX2_INF_WRONG_ZONE_CLEAR(( (1 << 8)  )),  /* habituel niveau ruban epuise */
		EX2_ERR_LAMI_TEMPERATURE(( (1 << 7)  )),  /* temperature laminage hors limite */
		EX2_ERR_LAMINATE(( (1 << 6)  )),          /* probleme ruban laminate */
		EX2_ERR_LAMI_MECHANICAL(( (1 << 5)  )),   /* probleme mecanique laminateur */
		EX2_ERR_LAMINATE_END(( (1 << 4)  )),      /* bobine terminee */
		EX2_ERR_LAMI_COVER_OPEN(( (1 << 3)  )),   /* fenetre laminateur ouverte */
		EX2_INF_CLEAR_CHANGED(( (1 << 2)  )),     /* nouvelle extension */
		EX2_INF_WRONG_ZONE_CLEAR_ALERT(( (1 << 1)  )),  /* presage epuisement de l'extension */
		EX2_INF_WRONG_ZONE_CLEAR_EXPIRED(( (1 << 0) ));  /* extension epuisee */

		private final int _value;

		Ex2Flag(int value)
		{
			_value = value;
		}

		public int getValue()
		{
			return _value;
		}
	}

	/**
	 * These are single-bit masks within one word, sent to obderix_status_is_on_ex3. The reserved
	 * entries hold their bit positions so the 32 bits stay fully listed from 31 down to 0.
	 */
	@Deprecated
	public enum Ex3Flag
	{
		/**
		 * As an int, 1 << 31 is -2147483648, the top bit only.
		 */
		EX3_CFG_EXTENSION_4( (1 << 31) ), // 2147483648 Flag de prolongement de la 'config'
		EX3_INF_RETRANSFER_RUNNING( (1 << 30) ), // 1073741824 Retransfert en cours.
		EX3_INF_HEATING( (1 << 29) ),  // 536870912  Impression en attente thermique
		EX3_INF_RX_COM_ALIVE( (1 << 28) ), //  268435456  Trame de surveillance reçu d'un KIT (pour support USB over IP + Kit/ Laminateur)
		EX3_INF_CARD_MAN_FEED( (1 << 27) ), //  134217728 Une carte est présente dans le bac d'alimentation (en mode printer Qu/ extension 2)
		EX3_INF_HEAT_ROLLER_WORN_OUT( (1 << 26) ), // 67108864 Présages sur le rouleau de chauffe du laminateur.
		EX3_INF_ETH_CONF_CHANGED(( (1 << 25) )),                // 33554432 changer module ayant une autre configuration reseau Ethernet
		EX3_CFG_REGULATION_TEMP_HMD( (1 << 24) ),                 // 16777216 CFG (Qu) : Activation régulation de la température en fonction de l'humidité.
		EX3_RSV_EX3_0X00800000(( (1 << 23) )),                  // 8388608 Bit non utilise
		EX3_RSV_EX3_0X00400000(( (1 << 22) )),                  // 4194304 Bit non utilise
		EX3_RSV_EX3_0X00200000(( (1 << 21) )),                  // 2097152 Bit non utilise
		EX3_RSV_EX3_0X00100000(( (1 << 20) )),                  // 1048576 Bit non utilise
		EX3_INF_LAMI_CLEANING( (1 << 19) ),						// 524288 Nettoyage laminateur. (Abonnement**).
		EX3_RSV_EX3_0X00040000(( (1 << 18) )),                  // 262144 Bit non utilise
		EX3_RSV_EX3_0X00020000(( (1 << 17) )),                  // 131072 Bit non utilise
		EX3_RSV_EX3_0X00010000(( (1 << 16) )),                  //  65536 Bit non utilise
		EX3_RSV_EX3_0X00008000(( (1 << 15) )),                  //  32768 Bit non utilise
		EX3_RSV_EX3_0X00004000(( (1 << 14) )),                  //  16384 Bit non utilise
		EX3_RSV_EX3_0X00002000(( (1 << 13) )),                  //  8192 Bit non utilise
		EX3_RSV_EX3_0X00001000(( (1 << 12) )),                  //  4096 Bit non utilise
		EX3_RSV_EX3_0X00000800(( (1 << 11) )),                  //  2048 Bit non utilise
		EX3_RSV_EX3_0X00000400(( (1 << 10) )),                  //  1024 Bit non utilise
		EX3_RSV_EX3_0X00000200(( (1 << 9) )),                   //  512 Bit non utilise
		EX3_RSV_EX3_0X00000100(( (1 << 8) )),						//  256 Bit non utilise
		EX3_CFG_BRIDGE( (1 << 7) ),				/* Passe-carte Qu+ */
		EX3_INF_CARD_BRIDGE( (1 << 6) ),        /* Une carte est engagee dans le passe-carte */
		EX3_CFG_INDENTING( (1 << 5) ),				/* Poincon Qu+ */
		EX3_INF_CARD_INDENTING( (1 << 4) ),		/* Une carte est presente sous le poincon */
		EX3_INF_BRIDGE_UPDATING_FIRMWARE( (1 << 3) ),/* Mise a jour du firmware KIT en cours */
		EX3_INF_PHYSICAL_COVER_OPEN( (1<<2) ),	 /* Reserved : PC : Encoder is cover opened */
		EX3_INF_CASSETTE_PRESENCE( (1 << 1) ),	 /* Reserved : PC : A ribbon or cleaning ribbon cassette is present */
		EX3_INF_FLASHDRIVE_COPY( (1 << 0) );	     /* Reserved : PC : A copy of data to or from the flashdrive is in progress */

		private final int _value;

		Ex3Flag(int value)
		{
			_value = value;
		}

		public int getValue()
		{
			return _value;
		}
	}

	/**
	 * A session value of 0 means no session is held. isSessionFree() and isSessionBusy() both
	 * depend on this constant.
	 */
	public static int SESSION_FREE = 0x0000;

	/**
	 * The status is read through this reference on every call; no snapshot is taken here.
	 */
	private CStatus _cStatus;

	/**
	 * The reference is kept as given. The getters below dereference it, so a null status makes
	 * them throw NullPointerException.
	 */
	public Status(CStatus status)
	{
		_cStatus = status;
	}

	/**
	 * The result is true only when the native call returns exactly 1. Any other return value,
	 * including negative ones, counts as off.
	 */
	public boolean isOn(Status.Flag flag)
	{
		return CLibrary.INSTANCE.obderix_status_is_on(_cStatus, flag.getValue()) == 1;
	}

	/**
	 * Java chooses the isOn overload from the argument's static type. A CfgFlag therefore reaches
	 * the per-category native call, even though Flag has a constant with the same number.
	 */
	@Deprecated
	public boolean isOn(Status.CfgFlag flag)
	{
		return CLibrary.INSTANCE.obderix_status_is_on_cfg(_cStatus, flag.getValue()) == 1;
	}

	@Deprecated
	public boolean isOn(Status.InfFlag flag)
	{
		return CLibrary.INSTANCE.obderix_status_is_on_inf(_cStatus, flag.getValue()) == 1;
	}

	@Deprecated
	public boolean isOn(Status.WarFlag flag)
	{
		return CLibrary.INSTANCE.obderix_status_is_on_war(_cStatus, flag.getValue()) == 1;
	}

	@Deprecated
	public boolean isOn(Status.ErrFlag flag)
	{
		return CLibrary.INSTANCE.obderix_status_is_on_err(_cStatus, flag.getValue()) == 1;
	}

	@Deprecated
	public boolean isOn(Status.Ex1Flag flag)
	{
		return CLibrary.INSTANCE.obderix_status_is_on_ex1(_cStatus, flag.getValue()) == 1;
	}

	@Deprecated
	public boolean isOn(Status.Ex2Flag flag)
	{
		return CLibrary.INSTANCE.obderix_status_is_on_ex2(_cStatus, flag.getValue()) == 1;
	}

	@Deprecated
	public boolean isOn(Status.Ex3Flag flag)
	{
		return CLibrary.INSTANCE.obderix_status_is_on_ex3(_cStatus, flag.getValue()) == 1;
	}

	/**
	 * This returns the raw configuration word as stored. Testing bits in it needs masks, not the
	 * indices held by Flag.
	 */
	@Deprecated
	public int getConfig()
	{
		return _cStatus.config;
	}

	@Deprecated
	public int getInformations()
	{
		return _cStatus.information;
	}

	@Deprecated
	public int getWarnings()
	{
		return _cStatus.warning;
	}

	@Deprecated
	public int getErrors()
	{
		return _cStatus.error;
	}

	/**
	 * An id outside 0 to exts.length - 1, including a negative one, returns 0. That result cannot
	 * be told apart from an extension word with no bits set.
	 */
	@Deprecated
	public int getExtension(int id)
	{
		if (id < 0 || id >= _cStatus.exts.length)
			return 0;

		return _cStatus.exts[id];
	}

	/**
	 * Valid ids for getExtension() run from 0 to this count minus one. A count of 0 means every id
	 * returns 0.
	 */
	@Deprecated
	public int getExtensionCount()
	{
		return _cStatus.exts.length;
	}

	/**
	 * The session is free only when it equals SESSION_FREE exactly.
	 */
	public boolean isSessionFree()
	{
		return _cStatus.session == SESSION_FREE;
	}

	/**
	 * Any session value other than SESSION_FREE counts as busy, whatever its sign.
	 */
	public boolean isSessionBusy()
	{
		return !isSessionFree();
	}

	public int getSession()
	{
		return _cStatus.session;
	}

	@Override
	public String toString()
	{
		// The buffer size and the limit passed on the next line must stay the same number.
		byte[] data = new byte[128];

		// The native call fills the buffer and returns how many bytes it wrote, which is then used
		// as the string length.
		int len = CLibrary.INSTANCE.obderix_status_to_string(_cStatus, data, 128);

		// A negative length, or one above 128, makes the String constructor throw
		// IndexOutOfBoundsException. The bytes are decoded with the platform default charset.
		return new String(data, 0, len);
	}
}
