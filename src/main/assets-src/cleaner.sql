-- Source of src/main/assets/cleaner.db (Room prepackaged database of AppRubbishDataBase): sqlite3 src/main/assets/cleaner.db < src/main/assets-src/cleaner.sql
-- an/pn/rp are Base64, fp is AESCrypt with the Base64 of the package name, as RubbishRepository.decryptFields reads them.
PRAGMA user_version = 1;
CREATE TABLE IF NOT EXISTS `rubbish_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `an` TEXT, `pn` TEXT, `gt` TEXT, `fp` TEXT, `rp` TEXT);
CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6cc5e8190e4e816d3084744e33fe0c5');
INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES ('V2VpYm8=', 'Y29tLnNpbmEud2VpYm8=', 'TYPE_RESIDUE', 'PzQZfpvv0DQVrqXAdMuKSw==', NULL);
INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES ('QmFpZHU=', 'Y29tLmJhaWR1LnNlYXJjaGJveA==', 'TYPE_RESIDUE', 'wudiWHjyW5rKqcpHTwSgj7nfW4/6Hqwtf+yf2gXaLIw=', NULL);
INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES ('VUMgQnJvd3Nlcg==', 'Y29tLlVDTW9iaWxl', 'TYPE_RESIDUE', 'de557g1Wj4Mf9txZSqebxA==', NULL);
INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES ('WW91a3U=', 'Y29tLnlvdWt1LnBob25l', 'TYPE_RESIDUE', 'xV0YiQ3288N6TKzluwLTsg==', NULL);
INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES ('V2VpYm8=', 'Y29tLnNpbmEud2VpYm8=', 'TYPE_CACHE', 'NQt0OJ9qOOQXv7U03TIsIgEh4ExpH7XAZggA7qKInxE=', NULL);
INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES ('VUMgQnJvd3Nlcg==', 'Y29tLlVDTW9iaWxl', 'TYPE_CACHE', 'vSoG2068onVC7VljoLOHRhixYEtIZNlQ5psog8GD7js=', NULL);
INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES ('QmFpZHU=', 'Y29tLmJhaWR1LnNlYXJjaGJveA==', '垃圾图片', 'wudiWHjyW5rKqcpHTwSgj0aDdpNtUTbOc8VjIHxhgog=', NULL);
INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES ('V2VpYm8=', 'Y29tLnNpbmEud2VpYm8=', '缓存图片', '1p32oHH+s7qSDbTE5HAFB4tfm2SSY6R0ZIDQ31R3350=', NULL);
INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES ('RG91eWlu', 'Y29tLnNzLmFuZHJvaWQudWdjLmF3ZW1l', 'TYPE_VIDEO', 'ORW8zuAklgkCZgQPfAfUlYhDk1C+1gotNRXvJPI0rFJ6eDyLt7vJ2BBRVdMJ4wXtue8WMfd2IpEx8h/B7PYwXw==', NULL);
INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES ('S3VhaXNob3U=', 'Y29tLnNtaWxlLmdpZm1ha2Vy', 'TYPE_VIDEO', 'ORW8zuAklgkCZgQPfAfUlUN7K9xe+pqgO4We7vJ5lVvkA0GAerSKrBW0Eze6nKL2qEdaQfXuRT5Kyv/q3+m9Ug==', NULL);
INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES ('WGlndWEgVmlkZW8=', 'Y29tLnNzLmFuZHJvaWQuYXJ0aWNsZS52aWRlbw==', 'TYPE_VIDEO', 'ORW8zuAklgkCZgQPfAfUlRzN1BeFjlevBk6OImtzX6bqQ0HjQal+7zXvcaFmvDyRJp04vHkQotZW8cIC2iEO6Q==', NULL);
INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES ('QmFpZHU=', 'Y29tLmJhaWR1LnNlYXJjaGJveA==', 'TYPE_AD', 'wudiWHjyW5rKqcpHTwSgj+0G/J3ST3dN+CD3d6fc8yY=', NULL);
