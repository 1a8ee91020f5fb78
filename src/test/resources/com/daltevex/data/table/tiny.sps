DATA LIST LIST /id (F2.0) name (A8) score (F5.1) grp (F1.0).
BEGIN DATA
1 "Ann" 12.5 1
2 "Bob" . 2
3 "Cy" 7 1
END DATA.
VALUE LABELS grp 1 'low' 2 'high'.
SAVE OUTFILE='tiny.sav'.
