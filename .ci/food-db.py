#!/usr/bin/env python3
# Writes res/raw/food.db, the database DBHelper copies out on first use: every table the app
# reads and writes, columns in the positions the code reads them, and a small seed.
import os, sqlite3

out = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), 'res/raw/food.db')
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
nutrients = 'energy REAL, water REAL, protein REAL, fat REAL, DF REAL, CO REAL, vb1 REAL, vb2 REAL, vpp REAL, vitamine REAL'
db.executescript('''
CREATE TABLE notebook (foodname TEXT, date TEXT, eathour TEXT, energy REAL, co REAL, protein REAL,
  fat REAL, image TEXT, video TEXT, deleteable INTEGER, saying TEXT, next TEXT,
  _id INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE detaillist (foodname TEXT, date TEXT, eathour TEXT, energy REAL, water REAL,
  protein REAL, fat REAL, tobe1 TEXT, tobe2 TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE planlist (data TEXT, weight REAL, bmi REAL, tobe1 TEXT, tobe2 TEXT,
  _id INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE foodtable (name TEXT, %s, na REAL, ca REAL, fe REAL, VC REAL, cholesterin REAL,
  folder INTEGER, classfy INTEGER, _id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, notice TEXT);
CREATE TABLE foodtable2 (name TEXT, %s, uri TEXT, folder INTEGER,
  _id INTEGER PRIMARY KEY AUTOINCREMENT, weight REAL, remark TEXT, unit TEXT);
CREATE TABLE normol (name TEXT, energy REAL, water REAL, protein REAL, fat REAL, folder INTEGER,
  _id INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE sport (name TEXT, notice TEXT, folder REAL, classfy INTEGER,
  _id INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE usedatas (username TEXT, message_tyle INTEGER, number TEXT,
  _id INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE netdata (message TEXT, username TEXT, message_tyle INTEGER,
  _id INTEGER PRIMARY KEY AUTOINCREMENT);
''' % (nutrients, nutrients))
# per 100 g: energy kcal, water, protein, fat, fibre, carbohydrate g; B1, B2, niacin, E mg;
# sodium, calcium, iron, C, cholesterol mg; classfy 0 staple, 1 meat/egg/milk, 2 fruit/vegetable, 3 bean
foods = [
    ('米饭', 116, 70.9, 2.6, 0.3, 0.3, 25.9, 0.02, 0.03, 1.9, 0, 2.5, 7, 1.3, 0, 0, 0),
    ('馒头', 223, 43.9, 7.0, 1.1, 1.3, 47.0, 0.04, 0.05, 0, 0.65, 165, 38, 1.8, 0, 0, 0),
    ('土豆', 77, 79.8, 2.0, 0.2, 0.7, 17.2, 0.08, 0.04, 1.1, 0.34, 2.7, 8, 0.8, 27, 0, 0),
    ('鸡蛋', 144, 74.1, 13.3, 8.8, 0, 2.8, 0.11, 0.27, 0.2, 1.84, 131.5, 56, 2.0, 0, 585, 1),
    ('牛奶', 54, 89.8, 3.0, 3.2, 0, 3.4, 0.03, 0.14, 0.1, 0.21, 37.2, 104, 0.3, 1, 15, 1),
    ('猪肉', 143, 71.0, 20.3, 6.2, 0, 1.5, 0.54, 0.10, 5.3, 0.34, 57.5, 6, 3.0, 0, 81, 1),
    ('牛肉', 106, 75.2, 20.2, 2.3, 0, 1.2, 0.07, 0.13, 6.3, 0.35, 53.6, 9, 2.8, 0, 58, 1),
    ('草鱼', 113, 77.3, 16.6, 5.2, 0, 0, 0.04, 0.11, 2.8, 2.03, 46.0, 38, 0.8, 0, 86, 1),
    ('苹果', 52, 85.9, 0.2, 0.2, 1.2, 13.5, 0.06, 0.02, 0.2, 2.12, 1.6, 4, 0.6, 4, 0, 2),
    ('香蕉', 91, 75.8, 1.4, 0.2, 1.2, 22.0, 0.02, 0.04, 0.7, 0.24, 0.8, 7, 0.4, 8, 0, 2),
    ('番茄', 19, 94.4, 0.9, 0.2, 0.5, 4.0, 0.03, 0.03, 0.6, 0.57, 5, 10, 0.4, 19, 0, 2),
    ('菠菜', 24, 91.2, 2.6, 0.3, 1.7, 4.5, 0.04, 0.11, 0.6, 1.74, 85.2, 66, 2.9, 32, 0, 2),
    ('豆腐', 81, 82.8, 8.1, 3.7, 0.4, 4.2, 0.04, 0.03, 0.2, 2.71, 7.2, 164, 1.9, 0, 0, 3),
]
for f in foods:
    db.execute('INSERT INTO foodtable (name, energy, water, protein, fat, DF, CO, vb1, vb2, vpp, vitamine,'
               ' na, ca, fe, VC, cholesterin, folder, classfy, uri, notice) VALUES (%s, 0, ?, "", "")'
               % ','.join('?' * 16), f)
for f in [('燕麦片', 367, 9.2, 15.0, 6.7, 5.3, 61.6, 0.30, 0.13, 1.2, 3.07, ''),
          ('全麦面包', 246, 37.0, 8.5, 3.4, 6.0, 41.0, 0.26, 0.11, 4.0, 0.3, '')]:
    db.execute('INSERT INTO foodtable2 (name, energy, water, protein, fat, DF, CO, vb1, vb2, vpp,'
               ' vitamine, uri, folder) VALUES (%s, 0)' % ','.join('?' * 12), f)
# meals: folder 0 breakfast, 1 lunch, 2 dinner
for m in [('牛奶燕麦粥', 260, 300, 10, 7, 0), ('鸡蛋包子', 320, 150, 14, 9, 0), ('豆浆油条', 380, 250, 12, 16, 0),
          ('米饭番茄炒蛋', 520, 320, 18, 16, 1), ('牛肉面', 560, 400, 25, 14, 1), ('清蒸鱼配米饭', 480, 350, 30, 9, 1),
          ('蔬菜粥', 220, 400, 6, 3, 2), ('豆腐汤配馒头', 360, 350, 16, 8, 2), ('鸡胸肉沙拉', 300, 250, 28, 10, 2)]:
    db.execute('INSERT INTO normol (name, energy, water, protein, fat, folder) VALUES (?,?,?,?,?,?)', m)
# sports: unit, energy (kcal) per unit
for s in [('跑步', '分钟', 10, 0), ('游泳', '分钟', 8.5, 0), ('跳绳', '分钟', 11, 0), ('骑自行车', '分钟', 6, 0),
          ('快走', '分钟', 4.5, 0)]:
    db.execute('INSERT INTO sport (name, notice, folder, classfy) VALUES (?,?,?,?)', s)
db.commit()
db.close()
