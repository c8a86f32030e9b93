INSERT INTO categories(id, name) VALUES (1, 'News'), (2, 'Sports');
INSERT INTO channels(id, name, category_id, position) VALUES (1, 'News One', 1, 0), (2, 'Sports Live', 2, 1), (3, 'Movies Plus', 1, 2), (4, 'Kids Zone', 2, 3), (5, 'Music Hits', 1, 4);
INSERT INTO programmes(channel_id, start, end, title) VALUES (1, strftime('%s', 'now', '-30 minutes') * 1000, strftime('%s', 'now', '+30 minutes') * 1000, 'Morning News'), (1, strftime('%s', 'now', '+30 minutes') * 1000, strftime('%s', 'now', '+90 minutes') * 1000, 'Weather');
INSERT INTO channel_groups(id, name) VALUES (1, 'Favourites');
INSERT INTO group_channels(group_id, channel_id) VALUES (1, 2), (1, 4);
INSERT INTO profiles(uuid, name) VALUES ('7c9e6679-7425-40de-944b-e07fc1f90ae7', 'Alex');
INSERT INTO vods(id, type, title, url, series_id) VALUES (5, 'Movies', 'The Long Road', 'file:///missing/long-road.mp4', NULL);
